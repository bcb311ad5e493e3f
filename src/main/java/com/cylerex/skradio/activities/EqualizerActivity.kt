package com.cylerex.skradio.activities

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ads.display.AdSlotController
import app.ads.AdProvider
import ads.AdProviderFactory
import equalizer.Band
import equalizer.BandsAdapter
import equalizer.EqualizerPreset
import app.radio.AppConfig
import app.radio.ThemeManager
import app.ui.binding.SettingsScreenBinding
import com.cylerex.skradio.R
import util.ToastHelper
import com.cylerex.skradio.viewModel.AdsViewModel
import com.cylerex.skradio.viewModel.EqualizerViewModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * ### EqualizerActivity
 *
 * Activity capable of controlling and presenting the state of the equalizer.
 */
class EqualizerActivity : AppCompatActivity() {

    /**
     * Binding view.
     */
    private lateinit var binding: SettingsScreenBinding

    /**
     * Adapter with bands.
     */
    private var bandsAdapter: BandsAdapter? = null

    /**
     * Map of chip view ids and their presets.
     */
    private lateinit var presetsViewMap: MutableMap<Int, EqualizerPreset>

    private val equalizerViewModel: EqualizerViewModel by viewModels()
    private val audioViewModel: AdsViewModel by viewModels()

    /**
     * Created on first access, which reads binding, so nothing may touch it before binding is
     * assigned in onCreate.
     */
    private val adManager by lazy {
        AdSlotController(this, audioViewModel, adProvider).apply {
            initialize(binding.adView, binding.contentLayout)
        }
    }

    val adProvider: AdProvider by lazy { AdProviderFactory().create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before inflation so the inflated views pick it up.
        ThemeManager.INSTANCE.applyTheme(this)
        // Create binding view
        binding = SettingsScreenBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        AppConfig.applyWindowStyle(window, applicationContext)

        setupListeners()

        // This is the first access to adManager, and binding is already inflated here.
        adManager.loadAd()
    }

    override fun onDestroy() {
        adManager.destroyNativeAd()
        super.onDestroy()
    }

    /**
     * Setup listeners and get data from intent.
     */
    private fun setupListeners() {
        // Set close listener
        binding.imageOne.setOnClickListener(::onCloseClicked)
        // Get audio session id
        val radioSessionId = intent.getIntExtra("extra_audio_session_id", 0)
        // Try to initialize it using audio session id
        val equalizerInitialized = equalizerViewModel.initEqualizer(radioSessionId)
        // If equalizer failed to be initialized
        if (!equalizerInitialized) {
            // Show toast
            ToastHelper.createNotice(this, R.string.session_id_error).show()
            // Close
            this.finish()
            // finish() does not stop this method, so the return keeps bands and presets from being
            // populated.
            return
        } else {
            // Add listener for switcher
            binding.switchView.isChecked = equalizerViewModel.isEnabled()
            // Shows the initial state without the toggle animation.
            binding.switchView.jumpDrawablesToCurrentState()
            // The listener is attached after the initial state is set, so that state neither calls
            // setEnabled nor shows a toast.
            binding.switchView.setOnCheckedChangeListener(::onEqualizerToggled)
        }
        // Update bands
        populateBands()
        // Update presets
        populatePresets()
    }

    private fun populateBands() {
        // Get bands
        val bands = equalizerViewModel.getBands()
        // If they are not available
        if (bands.isEmpty()) {
            // Show toast, they are not available
            ToastHelper.createToast(this, R.string.bands_not_available).show()
        } else {
            // Create new bands adapter
            bandsAdapter = BandsAdapter(this, bands, R.layout.setting_trail_row)
            // Set adapter to list view
            binding.listView.adapter = bandsAdapter
        }
    }

    private fun populatePresets() {
        // Get presets
        val presets = equalizerViewModel.getPresets()
        // Assigned before the empty-presets return so the map is always initialized.
        presetsViewMap = HashMap()

        // If they are not available
        if (presets.isEmpty()) {
            // Show toast, they are not available
            ToastHelper.createToast(this, R.string.presets_not_available).show()
            return
        }

        // Iterate through presets
        for (preset in presets) {
            // Create new chip
            val chip = layoutInflater.inflate(R.layout.setting_panel_buttons, null) as Chip
            // Generate unique view id
            val chipId = View.generateViewId()
            // The id must be set before check(chipId), which finds the chip by its id.
            chip.id = chipId
            // Set chip text
            chip.text = preset.label
            chip.isCheckable = true
            // Remember which preset this chip stands for
            presetsViewMap[chipId] = preset
            // Add chip view to chip group
            binding.chipGroup.addView(chip)
            // If preset was selected
            if (preset.isSelected) {
                // Check this chip
                binding.chipGroup.check(chipId)
            }
        }

        // Registered after the loop, so checking the selected preset above does not apply it
        // again.
        binding.chipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            onPresetChecked(group, checkedIds)
        }
    }

    private fun onCloseClicked(view: View) {
        this.finish()
    }

    /**
     * An empty list means the preset was unchecked; otherwise the first checked id picks the
     * preset.
     */
    private fun onPresetChecked(group: ChipGroup, checkedIds: List<Int>) {
        if (checkedIds.isNotEmpty()) {
            val preset = presetsViewMap[checkedIds.first()]
            if (preset != null) {
                applyPreset(preset)
            }
        } else {
            clearPreset()
        }
    }

    private fun clearPreset() {
        // A band move clears the preset first, so when clearCheck lands here there is nothing left
        // to clear and the switch stays on.
        if (!equalizerViewModel.clearPreset(true)) return // already let go by a band move
        // Turning the switch off goes through onEqualizerToggled and disables the equalizer.
        binding.switchView.isChecked = false
        bandsAdapter?.notifyDataSetChanged()
    }

    fun onBandChanged(band: Band, it: Short) {
        // Must run before clearCheck, whose callback would otherwise clear the preset with true
        // and switch the equalizer off.
        val presetCleared = equalizerViewModel.clearPreset(false)
        if (presetCleared) {
            binding.chipGroup.clearCheck()
        }
        equalizerViewModel.setBandLevel(band, it)
        // The toggle listener fires only if the switch was off, so there is no repeated toast.
        binding.switchView.isChecked = true
    }

    private fun applyPreset(label: EqualizerPreset) {
        equalizerViewModel.selectPreset(label)
        binding.switchView.isChecked = true
        bandsAdapter?.notifyDataSetChanged()
    }

    private fun onEqualizerToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        this.equalizerViewModel.setEnabled(isChecked)
        ToastHelper.createToast(
            this,
            when (isChecked) {
                true -> R.string.equalizer_turned_on
                false -> R.string.equalizer_turned_off
            }
        ).show()
    }

    companion object
}
