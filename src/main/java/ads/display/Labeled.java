/*
 * Declares one getter that returns a text label.
 */
package ads.display;

public interface Labeled {
    String getLabel();
}
