/*
 * Lets the user reorder rows by long-press dragging up or down and passes each step to an
 * ItemMoveListener. Swiping is enabled, but no swipe direction is granted, so rows never swipe.
 * While a drag is active the row's holder highlights itself, and the highlight is cleared when
 * ItemTouchHelper releases the view. Every view holder it handles must implement
 * HighlightCallback, or the casts fail.
 */
package ads.display

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchCallback(private val itemTouchHelperAdapter: ItemMoveListener) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
        )
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps dragging from
        // the target position.
        itemTouchHelperAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swipes are not handled
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as HighlightCallback).highlight()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as HighlightCallback).clearHighlight()
    }
}
