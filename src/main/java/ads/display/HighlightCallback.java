/*
 * Lets a row turn a visual highlight on and off.
 */
package ads.display;

public interface HighlightCallback {
    void clearHighlight();

    void highlight();
}
