/*
 * Receives a request to move an item between two list positions.
 */
package ads.display;

public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
