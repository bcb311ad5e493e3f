/*
 * Draws a thick divider under every visible RecyclerView row, loading the drawable once and
 * re-bounding it for each child on every draw pass.
 */
package ads.display

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cylerex.skradio.R

class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child
                .layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin, is as tall as the drawable's
            // intrinsic height, and spans the parent's width inside its padding.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_divider_thick)
}
