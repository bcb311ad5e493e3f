package pager

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** A horizontal margin on both sides of every page. */
class PageMarginDecoration(context: Context, @DimenRes marginRes: Int) : RecyclerView.ItemDecoration() {
    private val margin = context.resources.getDimensionPixelSize(marginRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring pages end up 2 × margin apart, e.g. 8px gives 16px. Top and bottom are
        // untouched.
        outRect.left = margin
        outRect.right = margin
    }
}
