package com.cylerex.skradio.activities.alarm

import ads.AdProviderFactory
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.alarm.Alarm
import app.radio.AppConfig
import app.radio.ListItem
import app.radio.ThemeManager
import app.ui.binding.ListScreenBinding
import com.cylerex.skradio.ui.TemplateView
import com.cylerex.skradio.viewModel.AdsViewModel

/** The alarm list (full alarms): each alarm with its time, name, days and on/off switch, an ad row; add, tap to edit. */
class AlarmSettingsActivity : AppCompatActivity() {
    private lateinit var binding: ListScreenBinding
    private val adsViewModel by viewModels<AdsViewModel>()
    private val adapter by lazy { AlarmsAdapter(this) }
    /**
     * Registered as a field because registerForActivityResult must run before the activity starts.
     * Any result, including a cancel, reloads the list.
     */
    private val alarmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { loadAlarms() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.INSTANCE.applyTheme(this)
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppConfig.applyWindowStyle(window, applicationContext)
        binding.imageTwo.setOnClickListener { finish() }
        binding.imageThree.setOnClickListener { alarmLauncher.launch(Intent(this, AlarmAddActivity::class.java)) }
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            if (item is ListItem.AlarmItem) {
                alarmLauncher.launch(Intent(this, AlarmEditActivity::class.java).putExtra("idAlarm", item.alarm.getId()))
            }
        }
        loadAlarms()
    }

    private fun loadAlarms() {
        // The alarms are shown first, and the ad row is added later as the last row.
        val alarms: List<ListItem> = Alarm.queryAll().map { ListItem.AlarmItem(it) }
        adapter.items = alarms
        // Without ads the list stays alarms only.
        if (!adsViewModel.shouldShowAds()) return
        adsViewModel.checkAdsEligibility(this)
        val houseAd = { template: TemplateView, layout: LinearLayout -> AppConfig.loadAdIntoLayout(this, adsViewModel, template, layout) }
        // Here the house ad is shown directly. Otherwise a network ad is requested, and if it
        // fails the house ad is used instead.
        if (adsViewModel.isAdsEnabled()) {
            adapter.items = alarms + ListItem.AdItem(null, houseAd)
        } else {
            // A loaded ad is dropped if the screen was destroyed in the meantime. Each load builds
            // a fresh list, so there is only ever one ad row.
            AdProviderFactory().create(this).loadNativeAd(this, 1,
                { ad -> if (!isDestroyed) adapter.items = alarms + ListItem.AdItem(ad, null) },
                { adapter.items = alarms + ListItem.AdItem(null, houseAd) })
        }
    }
}
