/*
 * Shows a list of purchasable products with ad slots mixed in, for a RecyclerView. setProducts
 * builds the item list by wrapping each product and inserting empty ad slots at fixed gaps.
 * showNativeAd and setAdCallback then fill those slots with a loaded native ad or a fake-ad
 * callback. bindItem picks product or ad rendering from the view type. Templates that show real
 * ads are kept in adViews by position so clearAdViews can destroy their ads before the list is
 * rebuilt.
 */
package ads.display

import callback.ClickCallback
import callback.FakeAdCallback

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.alarm.Product
import ads.display.ListItem as ProductListItem
import com.cylerex.skradio.R
import com.cylerex.skradio.ui.TemplateView
import com.google.android.gms.ads.nativead.NativeAd

class ProductListAdapter(
    private val context: Context,
    private val delegate: ClickCallback
) : RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Holds product and ad entries in display order. It is replaced as a whole by setProducts,
     * while setAdCallback and showNativeAd overwrite single ad entries in place.
     */
    private var items = mutableListOf<ProductListItem>()
    /**
     * Maps an adapter position to the template last bound with a real native ad. It exists only so
     * clearAdViews can destroy those ads.
     */
    private val adViews = SparseArray<TemplateView>()

    companion object

    /**
     * One holder class serves both the product and the ad layout, so every lookup is nullable.
     * findViewById yields null for ids missing from the inflated layout.
     */
    class ProductViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        val nameView: TextView? = layout.findViewById(R.id.product_name)
        val descriptionView: TextView? = layout.findViewById(R.id.product_description)
        val priceView: TextView? = layout.findViewById(R.id.product_price)
        val badgeView: TextView? = layout.findViewById(R.id.product_badge)
        val actionButton: Button? = layout.findViewById(R.id.product_action)
        val iconView: ImageView? = layout.findViewById(R.id.product_icon)

        // Ad-related views
        val adTemplate: TemplateView? = layout.findViewById(R.id.ad_template)
        val adContainer: LinearLayout? = layout.findViewById(R.id.ad_container)
        val adPlaceholder: ImageView? = layout.findViewById(R.id.ad_placeholder)
    }

    /**
     * Previous ad templates are destroyed first, because positions change once the new list
     * replaces the old one.
     */
    fun setProducts(products: List<Product>, adCount: Int) {
        clearAdViews()

        val result = mutableListOf<ProductListItem>()
        result.addAll(products.map { ProductListItem.ProductItem(it) })

        // Each new slot goes 6 products after the slot before it. With 10 products and adCount 2,
        // the first ad lands at index 1, pos becomes 2 and then 8, and the second ad lands at
        // index 8. That leaves indices 2..7 as six products between the ads.
        var pos = 1  // Start position for first ad
        for (newIndex in 0 until adCount) {
            if (pos != 1) {  // If not first ad, add some spacing
                pos += 6
                // Clamping to the list size puts later ads at the end when there are too few
                // products. With an empty product list, every ad is appended in a row.
                pos = minOf(pos, result.size)
            }
            // The slot starts with neither an ad nor a callback, so it binds as a placeholder
            // until showNativeAd or setAdCallback fills it.
            val adItem = ProductListItem.AdItem(null, null)
            result.add(pos.coerceAtMost(result.size), adItem)
            pos += 1  // Move past this ad item
        }
        items = result
        notifyDataSetChanged()
    }

    /**
     * The view type numbers must match getItemViewType: 0 inflates the product row and 1 inflates
     * the ad row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val layout = when (viewType) {
            0 -> inflater.inflate(R.layout.li_product, parent, false)
            1 -> inflater.inflate(R.layout.li_ad, parent, false)
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return ProductViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int) = when (items[position]) {
        is ProductListItem.ProductItem -> 0
        is ProductListItem.AdItem -> 1
    }

    private fun bindItem(holder: ProductViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = items[position]

        when (viewType) {
            0 -> {  // ProductItem
                // The cast holds because view type 0 is returned only for ProductItem.
                val productItem = item as ProductListItem.ProductItem
                val product = productItem.product

                // Owned products get the acquired label appended to the title.
                holder.nameView?.text = if (product.isOwned) {
                    "${product.title} (${context.getString(R.string.acquired)})"
                } else {
                    product.title
                }
                holder.descriptionView?.text = product.description
                holder.priceView?.text = product.price
                // The listener is set again on every bind, so a recycled row reports the product
                // it currently shows, not an earlier one.
                holder.actionButton?.setOnClickListener { view ->
                    delegate.onProductClick(product)
                }

                // Reset icon to default state
                holder.iconView?.clearColorFilter()

                // Set icon based on theme
                when (product.productId) {
                    "green_theme" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_light_24)
                        holder.iconView?.setColorFilter(ContextCompat.getColor(context, R.color.greenApp))
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "black_theme" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_light_24)
                        holder.iconView?.setColorFilter(ContextCompat.getColor(context, R.color.darkBorder))
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "purple_theme" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_light_24)
                        holder.iconView?.setColorFilter(ContextCompat.getColor(context, R.color.purpleApp5))
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "light_theme" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_light_24)
                        holder.iconView?.setColorFilter(ContextCompat.getColor(context, R.color.lightBorder))
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "all_themes" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_brush_24)
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "full_alarms" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_notifications_active_24)
                        holder.iconView?.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_orange_dark))
                        // The icon animates only when the drawable loaded by setImageResource
                        // implements Animatable. Otherwise nothing starts.
                        val animation = holder.iconView?.drawable
                        if (animation is Animatable) {
                            animation.start()
                        }
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "premium" -> {
                        holder.iconView?.setImageResource(R.drawable.ic_premium_24)
                        holder.actionButton?.setVisibility(View.VISIBLE)
                    }
                    "ads_removal" -> {
                        // This branch leaves the action button's visibility untouched. The
                        // ownership check below sets it in every case anyway.
                        holder.iconView?.setImageResource(R.drawable.ic_ad_24)
                    }
                    else -> {
                        holder.iconView?.setImageResource(R.drawable.ic_apps_24)
                        holder.iconView?.setColorFilter(ContextCompat.getColor(context, R.color.darkBorder))
                    }
                }

                // This runs after the productId branch, so it overrides the VISIBLE states set
                // there. An owned product shows only its name row, whatever its id.
                if (product.isOwned) {
                    holder.actionButton?.setVisibility(View.GONE)
                    holder.priceView?.setVisibility(View.GONE)
                    holder.descriptionView?.setVisibility(View.GONE)
                    holder.iconView?.setVisibility(View.GONE)
                    holder.badgeView?.setVisibility(View.GONE)
                } else {
                    holder.actionButton?.setVisibility(View.VISIBLE)
                    holder.priceView?.setVisibility(View.VISIBLE)
                    holder.descriptionView?.setVisibility(View.VISIBLE)
                    holder.iconView?.setVisibility(View.VISIBLE)
                    holder.badgeView?.setVisibility(View.VISIBLE)
                }
            }
            1 -> {  // AdItem
                // The fake-ad callback takes priority: a slot with a callback is rendered by it
                // even if a native ad is also present.
                val adItem = item as ProductListItem.AdItem
                val ad = adItem.ad
                val fakeAdCallback = adItem.fakeAdCallback

                if (fakeAdCallback != null) {
                    // Show fake ad if callback exists
                    val adTemplate = holder.adTemplate!!
                    val adContainer = holder.adContainer!!
                    fakeAdCallback.showFakeAd(adTemplate, adContainer)
                    holder.adPlaceholder?.visibility = View.GONE
                    holder.adTemplate?.visibility = View.VISIBLE
                } else if (ad != null) {
                    // Show real ad
                    holder.adPlaceholder?.visibility = View.GONE
                    val nativeAd = ad
                    val adThemedContainer = holder.adTemplate!!
                    adThemedContainer.setNativeAd(nativeAd)
                    // Recording the template by position lets clearAdViews destroy this ad later.
                    // A later real-ad bind at the same position replaces the entry.
                    adViews.put(position, holder.adTemplate)
                    holder.adTemplate?.visibility = View.VISIBLE
                } else {
                    // Show placeholder if neither ad nor fake ad exists
                    holder.adPlaceholder?.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the template's space, so the row keeps its
                    // height while the placeholder shows.
                    holder.adTemplate?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Switches every ad slot, filled or empty, to fake-ad rendering with the given callback. Any
     * loaded native ad is destroyed first, because the new item drops its reference.
     */
    fun setAdCallback(callback: FakeAdCallback) {
        items.forEachIndexed { index, item ->
            if (item is ProductListItem.AdItem) {
                item.ad?.destroy()
                items[index] = ProductListItem.AdItem(
                    null,
                    callback
                )
            }
        }
        notifyDataSetChanged()
    }

    /**
     * With shouldDestroy the ad is destroyed at once and the list is not touched.
     */
    fun showNativeAd(ad: NativeAd, shouldDestroy: Boolean) {
        if (shouldDestroy) {
            ad.destroy()
            return
        }
        // Only a slot with neither an ad nor a callback is filled, and slots fill in list order.
        // With ads at indices 1 and 8, the first call fills index 1 and the second fills index 8.
        // Once every slot is filled, the list stays unchanged.
        val position = items.indexOfFirst { it is ProductListItem.AdItem && it.ad == null && it.fakeAdCallback == null }
        if (position != -1) {
            items[position] = ProductListItem.AdItem(ad, null)
            notifyDataSetChanged()
        }
    }

    /**
     * Destroys the native ad held by each recorded template, then forgets them all. setProducts
     * depends on this to release ads before positions are reassigned.
     */
    fun clearAdViews() {
        for (i in 0 until adViews.size()) {
            adViews.valueAt(i)?.destroyNativeAd()
        }
        adViews.clear()
    }
}
