package com.cylerex.skradio.activities.alarm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.radio.ListItem
import app.ui.binding.AdContainerBinding
import com.cylerex.skradio.R
import com.google.android.material.switchmaterial.SwitchMaterial

/** Rows of the alarm list: an alarm (time, name, days, on/off switch) or an ad (native ad, else the house ad). */
class AlarmsAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Every assignment redraws the list.
     */
    var items: List<ListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * The position is the id, so ids are not stable across reloads.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Two view types make the recycled convertView always match the row kind: ad_container for
     * ads, alarm_item for alarms.
     */
    override fun getViewTypeCount() = 2

    /**
     * Anything that is not an AlarmItem counts as an ad row. getView casts every non-ad item to
     * AlarmItem.
     */
    override fun getItemViewType(position: Int) = if (items[position] is ListItem.AlarmItem) 0 else 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        if (item is ListItem.AdItem) {
            val ad = AdContainerBinding.bind(convertView ?: LayoutInflater.from(context).inflate(R.layout.ad_container, parent, false))
            // A loaded native ad and a house-ad callback can both be applied to the same row.
            item.ad?.let { ad.adView.setNativeAd(it) }
            item.fakeAdCallback?.invoke(ad.adView, ad.contentLayout)
            ad.icon.visibility = View.GONE
            return ad.container
        }
        val alarm = (item as ListItem.AlarmItem).alarm
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.alarm_item, parent, false)
        view.findViewById<TextView>(R.id.alarm_time)!!.text = alarm.formatTime()
        view.findViewById<TextView>(R.id.alarm_name)!!.text = alarm.getName()
        view.findViewById<TextView>(R.id.alarm_days)!!.text = alarm.getDaysText()
        view.findViewById<SwitchMaterial>(R.id.alarm_switch)!!.apply {
            // Cleared first so that setting isChecked does not fire the previous listener. With a
            // recycled view, that listener could enable or disable another alarm.
            setOnCheckedChangeListener(null)
            isChecked = alarm.isActive()
            setOnCheckedChangeListener { _, isChecked -> if (isChecked) alarm.enable() else alarm.disable() }
        }
        return view
    }
}
