/*
 * Declares an empty abstract type with no fields or methods.
 */
package app.radio;

public abstract class Marker {}
