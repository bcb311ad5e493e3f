package pager

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cylerex.skradio.R

/** The theme screenshots, one a page. */
class ThemePagerAdapter(private val activity: Activity, private val imageIds: Array<Int>) :
    RecyclerView.Adapter<ThemePagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * li_theme_page's root must be an ImageView, or creating a page throws ClassCastException.
         */
        val image = view as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(activity).inflate(R.layout.li_theme_page, parent, false))

    /**
     * position indexes imageIds directly. The item count is its size.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.image.setImageResource(imageIds[position])

    override fun getItemCount() = imageIds.size
}
