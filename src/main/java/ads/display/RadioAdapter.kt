/*
 * Shows a sectioned, filterable list of radio sources and supports adding and removing favourite
 * and own entries in place. The constructor builds one flat list, aux, of headers and rows in a
 * fixed order: favourites, own, recommended, all, then two action items. The add and remove
 * methods edit aux at indexes derived from the sizes of favoriteRadios and ownRadios, so those
 * lists must stay in step with aux. RadioFilter swaps mVisibleItems between aux and a filtered
 * copy, and the view-holder methods render whichever list is current.
 */
package ads.display

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.radio.RadioUtils
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import app.alarm.RadioSource

class RadioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, Filterable {

    /**
     * Search-mode shortcut: only the "all" section is built, and the remove, item, extra and
     * long-click listeners are all null.
     */
    constructor(all: List<RadioSource>, onRadioClickListener: View.OnClickListener, ctx: Context) : this(ctx, all, onRadioClickListener, null, null, null, null, true)

    /**
     * In search mode the favourite, own and recommended lists stay empty, so only the "all"
     * section appears and no action items are added. The same radio can appear in several
     * sections. Own radios keep their input order, while favourites and recommended radios are
     * sorted.
     */
    constructor(ctx: Context, all: List<RadioSource>, onRadioClickListener: View.OnClickListener, onItemClickListener: View.OnClickListener?, onExtraClickListener: View.OnClickListener?, onRemoveClickListener: View.OnClickListener?, onLongClickListener: View.OnLongClickListener?, searchMode: Boolean) {
        context = ctx
        this.onRadioClickListener = onRadioClickListener
        this.onItemClickListener = onItemClickListener
        this.onExtraClickListener = onExtraClickListener
        this.onRemoveClickListener = onRemoveClickListener
        this.onLongClickListener = onLongClickListener

        val resources = ctx.resources
        val data = ArrayList<ContentItem>()
        val recommended = ArrayList<RadioSource>()

        if(!searchMode) {
            for (radio in all) {
                if (radio.favourite) favoriteRadios.add(radio)
                if (radio.own) ownRadios.add(radio)
                if (radio.recommended) recommended.add(radio)
            }
        }

        if (favoriteRadios.isNotEmpty()) {
            favoriteRadios.sortWith(RadioSource.favouriteComparator())

            val label = ctx.getString(R.string.section_fav_radios)
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_bookmark, ctx.theme)
            data.add(ContentItem(TYPE_HEADER_FAV, label, icon))
            data.addAll(favoriteRadios.map { ContentItem(TYPE_REMOVABLE_RADIO, it) })
        }
        if (ownRadios.isNotEmpty()) {
            val label = ctx.getString(R.string.section_recent_radios)
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_access, ctx.theme)
            data.add(ContentItem(TYPE_HEADER_OWN, label, icon))
            data.addAll(ownRadios.map { ContentItem(TYPE_OWN_RADIO, it) })
        }
        if (recommended.isNotEmpty()) {
            recommended.sortWith(RadioSource.recommendedComparator())

            val label = ctx.getString(R.string.section_recommended_radios)
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_bookmark_outline, ctx.theme)
            data.add(ContentItem(TYPE_HEADER_RECOMMENDED, label, icon))
            data.addAll(recommended.map { ContentItem(TYPE_RECOMMENDED, it) })
        }
        if (all.isNotEmpty()) {
            val label = ctx.getString(R.string.section_all_radios)
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_radio, ctx.theme)
            data.add(ContentItem(TYPE_HEADER_ALL, label, icon))
            data.addAll(all.map { ContentItem(TYPE_PLAIN_RADIO, it) })
        }

        if (!searchMode) {
            val label = ctx.getString(R.string.search_manual_label)
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_open_with_white_24dp, ctx.theme)
            data.add(ContentItem(TYPE_MANUAL_ITEM, label, icon))

            val label2 = ctx.getString(R.string.intent_dialog_download_new_title)
            val icon2 = ResourcesCompat.getDrawable(resources, R.drawable.ic_download, ctx.theme)
            data.add(ContentItem(TYPE_GET_CUSTOM_ITEM, label2, icon2))
        }

        // mVisibleItems starts as the same list object as aux, so in-place edits to aux show up
        // while no filter is applied.
        aux = data
        mVisibleItems = aux
    }

    /**
     * The new favourite goes at the end of its section, without re-sorting. With 3 favourites, the
     * header is at 0 and the rows at 1 to 3, so it lands at 1 + 3 = 4. Only aux changes; the
     * RecyclerView is not notified here.
     */
    fun addFavoriteRadio(ctx: Context, radio: RadioSource) {
        if (favoriteRadios.size == 0) {
            aux.add(0, ContentItem(TYPE_HEADER_FAV, ctx.getString(R.string.section_fav_radios), ResourcesCompat.getDrawable(ctx.resources, R.drawable.ic_bookmark, ctx.theme)))
            aux.add(1, ContentItem(TYPE_REMOVABLE_RADIO, radio))
        }
        else aux.add(1 + favoriteRadios.size, ContentItem(TYPE_REMOVABLE_RADIO, radio))

        favoriteRadios.add(radio)
    }

    fun addOwnRadio(ctx: Context, radio: RadioSource) {
        // offset is where the own section starts: the favourites rows plus their header, or 0 when
        // there are none. With 2 favourites it is 3.
        val offset = if (favoriteRadios.size == 0) 0 else favoriteRadios.size + 1 //Sumamos 1 por cabecera

        if (ownRadios.size == 0) {
            aux.add(offset, ContentItem(TYPE_HEADER_OWN, ctx.getString(R.string.section_recent_radios), ResourcesCompat.getDrawable(ctx.resources, R.drawable.ic_access, ctx.theme)))
            aux.add(offset + 1, ContentItem(TYPE_OWN_RADIO, radio))
        } else aux.add(offset + 1 + ownRadios.size, ContentItem(TYPE_OWN_RADIO, radio))

        ownRadios.add(radio)
    }

    /**
     * radio must be non-null. An index of -1 means it is not a favourite, and nothing changes. The
     * row sits one past its list index because of the header.
     */
    fun removeFavoriteRadio(radio: RadioSource?) {
        val position = RadioUtils.indexOfRadio(favoriteRadios, radio!!)
        if (position > -1) {
            if (favoriteRadios.size == 1) {
                // Removing the last favourite drops its row at 1 before the header at 0. Reversing
                // the order would shift the row to 0 and remove the wrong item.
                aux.removeAt(1)
                aux.removeAt(0)
            }
            else aux.removeAt(position + 1)
            favoriteRadios.removeAt(position)
        }
    }

    fun removeOwnRadio(radio: RadioSource?) {
        // The offset is taken while favourites are unchanged, because removeFavoriteRadio below
        // may shrink that section and move the own section.
        val offset = if (favoriteRadios.size == 0) 0 else favoriteRadios.size + 1

        val position = RadioUtils.indexOfRadio(ownRadios, radio!!)
        if (position > -1) {
            if (ownRadios.size == 1) {
                aux.removeAt(offset + 1)
                aux.removeAt(offset)
            } else aux.removeAt(offset + position + 1)
            ownRadios.removeAt(position)
            // Also drops the radio's plain rows from the "all" section, matched by payload
            // equality, and then removes it from the favourites.
            aux.removeAll { it.type == TYPE_PLAIN_RADIO && it.payload == radio }

            removeFavoriteRadio(radio)
        }
    }

    override fun getItemCount(): Int {
        return mVisibleItems.size
    }

    override fun getFilter(): Filter {
        return radioFilter
    }

    override fun getItemViewType(position: Int): Int {
        return mVisibleItems[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mVisibleItems[position]
        if (holder is RadioViewHolder) {
            // The bound radio is stored on the holder, and the holder is set as the tag of the
            // title and remove button, so shared click listeners can recover which radio was
            // tapped.
            holder.titleView.text = (item.payload as RadioSource).name.also { holder.radio = item.payload as RadioSource }
            holder.titleView.tag = holder
            holder.removeButtonView()?.tag = holder

            // Only favourite radios get the long-click listener. Others get null, which clears any
            // listener left on a recycled view.
            holder.titleView.setOnLongClickListener(if ((item.payload as RadioSource).favourite) onLongClickListener else null)
        } else if (holder is HeaderViewHolder) {
            // For headers and action items, the label is the payload's text and the icon is drawn
            // at the start.
            holder.headerView.text = item.payload.toString()
            holder.headerView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Click listeners are attached once per created view, not per bind. They rely on the tags
        // set in onBindViewHolder to tell rows apart. TYPE_REMOVABLE_RADIO has the same value as
        // TYPE_RECOMMENDED, so favourite rows take the plain-row branch.
        return when (viewType) {
            TYPE_PLAIN_RADIO, TYPE_RECOMMENDED -> {
                val plainRadioView = inflater.inflate(R.layout.view_plain_radio, parent, false)
                plainRadioView.setOnClickListener(onRadioClickListener)
                PlainRadioViewHolder(plainRadioView)
            }
            TYPE_OWN_RADIO -> {
                val removableRadioView = inflater.inflate(R.layout.view_removable_radio, parent, false)
                removableRadioView.findViewById<View>(R.id.view_radio_title).setOnClickListener(onRadioClickListener)

                // Without a remove listener, the remove button is hidden rather than left inert.
                if (onRemoveClickListener != null) removableRadioView.findViewById<View>(R.id.view_remove_button).setOnClickListener(onRemoveClickListener)
                else removableRadioView.findViewById<View>(R.id.view_remove_button).visibility = View.GONE

                RemovableRadioViewHolder(removableRadioView)
            }
            TYPE_MANUAL_ITEM -> {
                val headerView = inflater.inflate(R.layout.view_header, parent, false)
                if (onItemClickListener != null) headerView.setOnClickListener(onItemClickListener)
                HeaderViewHolder(headerView)
            }
            TYPE_GET_CUSTOM_ITEM -> {
                val headerView = inflater.inflate(R.layout.view_header, parent, false)
                if (onExtraClickListener != null) headerView.setOnClickListener(onExtraClickListener)
                HeaderViewHolder(headerView)
            }
            else -> {
                val headerView = inflater.inflate(R.layout.view_header, parent, false)
                HeaderViewHolder(headerView)
            }
        }
    }

    private val radioFilter: RadioFilter = RadioFilter()
    private val context: Context
    private val onRadioClickListener: View.OnClickListener
    private val onItemClickListener: View.OnClickListener?
    private val onExtraClickListener: View.OnClickListener?
    private val onRemoveClickListener: View.OnClickListener?
    private val onLongClickListener: View.OnLongClickListener?

    private val ownRadios: ArrayList<RadioSource> = ArrayList()
    private val favoriteRadios: ArrayList<RadioSource> = ArrayList()
    /**
     * aux is the complete item list. mVisibleItems is what the adapter currently shows: either aux
     * itself or a filtered copy.
     */
    private val aux: MutableList<ContentItem>
    private var mVisibleItems: List<ContentItem>

    abstract class RadioViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var radio: RadioSource? = null

        val titleView: TextView
        // Plain rows have no remove button, so this returns null. RemovableRadioViewHolder
        // overrides it.
        open fun removeButtonView(): ImageView? {
            return null
        }

        init {
            titleView = v.findViewById(R.id.view_radio_title)
        }
    }

    class PlainRadioViewHolder(v: View) : RadioViewHolder(v)

    class RemovableRadioViewHolder(v: View) : RadioViewHolder(v) {
        private val removeButton: ImageView
        override fun removeButtonView(): ImageView? {
            return removeButton
        }

        init {
            removeButton = v.findViewById(R.id.view_remove_button)
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: TextView
        init {
            headerView = itemView.findViewById(R.id.view_header_title)
        }
    }

    private inner class RadioFilter : Filter() {
        /**
         * The query is reduced to a host and normalised before matching. An empty result restores
         * the full aux list.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val patternString = RadioUtils.normalizeForSearch(RadioUtils.extractHost(constraint.toString()))

            val results = FilterResults()
            if (patternString.isEmpty()) {
                results.values = aux
                results.count = aux.size
            } else {
                val filteredItems: ArrayList<ContentItem> = ArrayList()

                // Only "all" section rows are searched, so headers and the other sections drop out
                // of filtered results.
                for (item in aux) if (TYPE_PLAIN_RADIO == item.type)
                    if (RadioUtils.containsText(item.label!!, patternString, 0)) filteredItems.add(item)

                // Action items are re-added only when their listener exists, so search mode, which
                // has null listeners, shows matching radios only.
                if (onItemClickListener != null) filteredItems.add(ContentItem(TYPE_MANUAL_ITEM, MyApplication.appContext.getString(R.string.search_manual_label), ResourcesCompat.getDrawable(context.resources, R.drawable.ic_open_with_white_24dp, context.theme)))
                if (onExtraClickListener != null) filteredItems.add(ContentItem(TYPE_GET_CUSTOM_ITEM, MyApplication.appContext.getString(R.string.intent_dialog_download_new_title), ResourcesCompat.getDrawable(context.resources, R.drawable.ic_download, context.theme)))

                results.values = filteredItems
                results.count = filteredItems.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Replaces the visible list and redraws everything. After a non-empty query, later
            // edits to aux stay hidden until the filter is cleared.
            mVisibleItems = results.values as ArrayList<ContentItem>
            notifyDataSetChanged()
        }
    }

    /**
     * These values are returned by getItemViewType and pick the layout in onCreateViewHolder.
     */
    companion object {
        const val TYPE_MANUAL_ITEM = 4
        const val TYPE_GET_CUSTOM_ITEM = 5
        const val TYPE_HEADER_ALL = 6
        const val TYPE_HEADER_FAV = 7
        const val TYPE_HEADER_RECOMMENDED = 8
        const val TYPE_HEADER_OWN = 9
        const val TYPE_PLAIN_RADIO = 3
        const val TYPE_RECOMMENDED = 1
        const val TYPE_REMOVABLE_RADIO = 1
        const val TYPE_OWN_RADIO = 2
    }
}
