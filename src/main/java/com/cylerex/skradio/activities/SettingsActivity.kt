package com.cylerex.skradio.activities

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.radio.AppConfig
import app.radio.ThemeManager
import app.ui.binding.SettingsBinding
import com.cylerex.skradio.R
import com.cylerex.skradio.ui.HomeWidgetBigProvider
import com.cylerex.skradio.ui.HomeWidgetProvider
import com.cylerex.skradio.viewModel.SettingsViewModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import p4.AudioFocusAction

/**
 * ### SettingsActivity
 *
 * Playback, widget and notification settings, saved as they change; quality and buffer size go back to the
 * main screen as the result.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: SettingsBinding

    private val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before inflating so the inflated views pick it up.
        ThemeManager.INSTANCE.applyTheme(this)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppConfig.applyWindowStyle(window, applicationContext)

        binding.closeButton.setOnClickListener { finish() }
        bindSettings()
        setupListeners()
    }

    /**
     * The close button and the default back handling both end here, so the result always carries
     * the current quality and buffer size.
     */
    override fun finish() {
        val result = Intent()
            .putExtra("extras_quality", settingsViewModel.isHighQualityEnabled)
            .putExtra("extras_buffer_size", settingsViewModel.bufferSize)
        setResult(RESULT_OK, result)
        super.finish()
    }

    /**
     * Shows the saved values.
     */
    private fun bindSettings() {
        // Runs before the listeners exist in onCreate. After a reset they are attached, so these
        // switch calls save the same values again.
        binding.settingSwitch4.setDefaultValue(settingsViewModel.isHighQualityEnabled)
        // On stands for any saved action other than Nothing.
        binding.settingSwitch3.setDefaultValue(settingsViewModel.audioFocusAction != AudioFocusAction.Nothing)
        binding.settingSwitch1.setDefaultValue(settingsViewModel.isAutoplayEnabled)
        binding.settingSwitch5.setDefaultValue(settingsViewModel.isWifiOnlyEnabled)
        binding.settingSwitch2.setDefaultValue(settingsViewModel.isMediaNotificationEnabled)
        // Labels are in seconds: 1000 ms shows as 1, 10000 as 10. A saved size not in the list
        // gives index -1, which shows the first option (1 s).
        binding.settingSlider1.setOptions(
            BUFFER_SIZES.map { getString(R.string.settings_seconds, it / 1000) },
            BUFFER_SIZES.indexOf(settingsViewModel.bufferSize).coerceAtLeast(0)
        )
        // Six steps, 0 to 5, labelled 0% to 100% in steps of 20. The saved value is the step
        // index, not the percent.
        binding.settingSlider2.setOptions(
            (0..5).map { getString(R.string.settings_percent, it * 20) },
            settingsViewModel.widgetTransparency
        )
    }

    /**
     * Saves each change.
     */
    private fun setupListeners() {
        binding.settingSwitch4.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.setHighQualityEnabled(isChecked)
        }
        // On saves Pause and off saves Nothing, so any other saved action is lost once toggled.
        binding.settingSwitch3.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.setAudioFocusAction(if (isChecked) AudioFocusAction.Pause else AudioFocusAction.Nothing)
        }
        binding.settingSwitch1.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.setAutoplayEnabled(isChecked)
        }
        binding.settingSwitch5.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.setWifiOnlyEnabled(isChecked)
        }
        binding.settingSwitch2.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.setMediaNotificationEnabled(isChecked)
        }
        // The slider index maps back to milliseconds: index 4 saves 5000.
        binding.settingSlider1.setValueSelectedListener { settingsViewModel.setBufferSize(BUFFER_SIZES[it]) }
        binding.settingSlider2.setValueSelectedListener {
            settingsViewModel.setWidgetTransparency(it)
            refreshWidgets(it)
        }
        // Rebinding shows the defaults, and the widgets get the default transparency at once.
        binding.settingBasic14.setOnClickListener {
            settingsViewModel.resetToDefaults()
            bindSettings()
            refreshWidgets(settingsViewModel.widgetTransparency)
        }
    }

    /**
     * Sends the widget transparency to the placed small and big home-screen widgets.
     */
    private fun refreshWidgets(transparency: Int) {
        // The holders go to the loader that runs on the IO dispatcher. They are read after
        // withContext returns, back on the main thread, and may still be null.
        val bigWidgetIds = AtomicReference<IntArray?>()
        val widgetIds = AtomicReference<IntArray?>()
        val manager = AppWidgetManager.getInstance(this)
        // lifecycleScope cancels this if the screen is destroyed first, and then no widget
        // broadcast is sent.
        lifecycleScope.launch {
            withContext(Dispatchers.IO, SettingsWidgetIdsLoader(bigWidgetIds, manager, this@SettingsActivity, widgetIds))
            updateWidgets(HomeWidgetBigProvider::class.java, bigWidgetIds.get(), transparency)
            updateWidgets(HomeWidgetProvider::class.java, widgetIds.get(), transparency)
        }
    }

    /**
     * An explicit broadcast to one provider. A null ids array is passed on as it is.
     */
    private fun updateWidgets(provider: Class<*>, ids: IntArray?, transparency: Int) {
        val intent = Intent(this, provider)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        intent.putExtra("widgetTransparency", transparency)
        sendBroadcast(intent)
    }

    companion object {
        /** The buffer sizes offered, in milliseconds (default 5000). */
        private val BUFFER_SIZES = (1..10).map { it * 1000 }
    }
}
