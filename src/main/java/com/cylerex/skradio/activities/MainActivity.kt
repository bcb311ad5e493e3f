/*
 * Drives the main player screen of a radio app. It connects to MusicService through a
 * MediaBrowserHelper subclass, sends transport commands and custom actions to it, and turns the
 * session's metadata, playback state and extras back into pager, icon and toast updates.
 * RadioViewModel holds radios, volume, timer and alarm state, and AdsViewModel holds the consent
 * state that decides when AdSlotController loads, shows or hides ads. onCreate must set the
 * binding before any lazy helper that reads views is first touched, and it registers the activity
 * result launchers. Alarm setup walks a chain of permission checks that onRequestPermissionsResult
 * re-enters after each grant. Back and finish only move the task to the background; only the exit
 * dialog removes the task.
 */
package com.cylerex.skradio.activities

import app.ads.AdProvider
import ads.AdProviderFactory
import analytics.Analytics
import analytics.AnalyticsFactory
import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.viewpager.widget.PagerAdapter
import iap.IapManager as BillingHelper
import iap.IapManagerFactory as BillingHelperFactory
import com.google.android.gms.cast.framework.CastButtonFactory
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.alarm.AlarmSettingsActivity
import com.cylerex.skradio.services.MusicService
import com.cylerex.skradio.ui.customViews.SettingWithSwitchView
import com.cylerex.skradio.viewModel.AdsViewModel
import com.cylerex.skradio.viewModel.RadioViewModel
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import app.ui.binding.MainScreenBinding
import app.ui.binding.RecyclerContainerBinding
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Calendar
import kotlin.math.roundToInt
import media.MediaBrowserHelper
import app.alarm.Alarm
import app.alarm.Preference
import app.alarm.RadioSource
import util.ToastHelper
import ads.display.AdSlotController
import ads.display.Dialogs
import ads.display.RadioAdapter
import ads.display.RateMeDialog
import ads.display.DraggableRadioAdapter
import ads.display.ItemTouchCallback
import ads.display.ThemeColor
import app.radio.PrefsStore
import app.radio.CastController
import app.radio.RadioUtils
import app.radio.ThemeManager
import app.radio.AppConfig
import app.radio.PlaybackUtils

/**
 * Main screen: handles playback controls, radio selection, ads, alarms and permissions.
 */
class MainActivity : AppCompatActivity() {

  /**
   * Assigned in onCreate to a RadioBrowserHelper; onStart and onStop forward to it, and every
   * transportControls() call goes through it, so those calls are wrapped for IllegalStateException
   * while the controller is not ready.
   */
  internal lateinit var mediaBrowserHelper: MediaBrowserHelper
  /**
   * Mirrors the last PlaybackStateCompat seen by MediaControllerCallback: true only for
   * STATE_PLAYING. togglePlayback reads it to choose between pause and play, so it can lag behind
   * the service until the next state callback arrives.
   */
  internal var isPlaying: Boolean = false
  /**
   * Holds the most recently shown dialog (consent, sleep timer or search). Each of those
   * overwrites it, and later handlers call dismiss on whatever it holds at that moment.
   */
  private var dialog: Dialog? = null
  /**
   * Rebuilt by each setupPanel call; favourite and own-radio edits go through it and then call
   * notifyDataSetChanged.
   */
  internal var radioAdapter: RadioAdapter? = null
  /**
   * Only one toast from this screen is kept; each show helper cancels the previous one before
   * replacing it.
   */
  private var toast: Toast? = null
  /**
   * Non-null only between onResume and onPause, where registerVolumeObserver and
   * unregisterVolumeObserver pair up.
   */
  private var volumeObserver: ContentObserver? = null
  /**
   * The four launchers are registered in onCreate through registerLaunchers, because the Activity
   * Result API only accepts registration before the activity is started.
   */
  private var settingsLauncher: ActivityResultLauncher<Intent>? = null
  private var alarmLauncher: ActivityResultLauncher<Intent>? = null
  private var radioInfoLauncher: ActivityResultLauncher<Intent>? = null
  /**
   * Stays null when no billing helper exists, since registerLaunchers only registers it in that
   * case.
   */
  private var purchaseLauncher: ActivityResultLauncher<Intent>? = null
  /**
   * Created on first use. Its initializer reads binding, so it must not be touched before onCreate
   * has inflated the layout. The two callbacks clear the list margins when ads go away and reset
   * the radio view model.
   */
  private val adManager: AdSlotController by lazy {
    AdSlotController(
      this,
      settingsViewModel,
      consentManager,
      false,
      true,
      { removeListMargins(binding.radiosContainer.rvRadios) },
      { radioViewModel.reset() }
    ).apply {
      // Binds the controller to the native and banner ad containers right after construction, so
      // every later showAd, hideAd or loadAd call targets these views.
      initialize(binding.nativeAdLayout, binding.bannerAdLayout)
    }
  }
  internal val radioViewModel: RadioViewModel by viewModels()
  private val settingsViewModel: AdsViewModel by viewModels()
  /**
   * Built once, from the selected radios at the moment of first access. Its init block adds a page
   * change listener to the pager, so keeping it lazy and reusing it in updateRadioList adds that
   * listener only once.
   */
  private val pagerAdapter: RadioPagerAdapter by lazy { RadioPagerAdapter(radioViewModel.getSelectedRadios()) }
  private val consentManager: AdProvider by lazy { AdProviderFactory().create(this) }
  /**
   * May be null. In that case no purchase launcher exists, and the billing result path is never
   * used.
   */
  private val billingHelper: BillingHelper? by lazy { BillingHelperFactory().create(this) }
  internal lateinit var binding: MainScreenBinding
  private val analytics: Analytics by lazy { AnalyticsFactory().create(this) }

  //region Lifecycle
  override fun onCreate(savedInstanceState: Bundle?) {
    // Started before super.onCreate with an empty callback. The menu later calls initialize again
    // to get the cast context for the route button.
    CastController.INSTANCE.initialize(this) { }
    super.onCreate(savedInstanceState)
    // The theme is applied before the layout is inflated, so inflated views pick up the theme's
    // colours and drawables.
    ThemeManager.INSTANCE.applyTheme(this)
    // Inflate view binding
    binding = MainScreenBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Registering the callback before assigning the field means the helper is fully wired before
    // onStart connects it.
    val browserHelper: MediaBrowserHelper = RadioBrowserHelper(this)
    browserHelper.registerCallback(MediaControllerCallback())
    mediaBrowserHelper = browserHelper
    // Only light themes show the decoration image; other themes keep it INVISIBLE, which still
    // reserves its space in the layout.
    if (ThemeManager.INSTANCE.isLightTheme) {
      binding.decorationImage.visibility = View.VISIBLE
      binding.decorationImage.setImageResource(ThemeManager.INSTANCE.getThemeDrawableId(this, "decoration_image"))
    } else {
      binding.decorationImage.visibility = View.INVISIBLE
    }
    // These steps depend on order: the toolbar and list come first, then observers that update
    // them, and then the launchers, which must be registered before the activity starts.
    registerBackCallback()
    setupToolbar()
    updateRadioList()
    setupPanel()
    observeCurrentRadio()
    updateAlarmText()
    observeTimer()
    observeVolume()
    bindClickListeners()
    registerLaunchers()
    reattachTimePicker()
    setupSearchField()
    // With ads enabled, every change of adsState reaches onAdsStateChanged, which loads an ad once
    // the state is non-null. Otherwise ads are hidden immediately and the list margins kept for
    // them are removed.
    if (settingsViewModel.shouldShowAds()) {
      settingsViewModel.adsState.observe(this) { onAdsStateChanged(it) }
    } else {
      adManager.hideAll()
      removeListMargins(binding.radiosContainer.rvRadios)
    }
  }

  /**
   * Favourites are reloaded on every resume. Then ads are either hidden, or the consent state is
   * fetched or synced.
   */
  override fun onResume() {
    super.onResume()
    radioViewModel.reloadFavourites()
    if (!settingsViewModel.shouldShowAds()) {
      adManager.hideAll()
      val rv = binding.radiosContainer.rvRadios
      removeListMargins(rv)
    } else {
      // A null adsState means consent was never resolved in this view model, so consent info is
      // requested and its answer string goes to onAdsStateSet. Otherwise the stored value is only
      // overwritten when the consent manager now reports something different, which avoids a
      // redundant observer call.
      if (settingsViewModel.adsState.value == null) {
        consentManager.requestConsentInfo(this) { onAdsStateSet(it) }
      } else {
        val consentGiven = consentManager.isConsentGiven(this)
        if (settingsViewModel.adsState.value != consentGiven) {
          settingsViewModel.adsState.value = consentGiven
        }
      }
    }
    // Pairs with unregisterVolumeObserver in onPause, so system volume changes are only tracked
    // while the screen is in the foreground.
    registerVolumeObserver()
  }

  override fun onPause() {
    super.onPause()
    unregisterVolumeObserver()
  }

  override fun onStart() {
    super.onStart()
    mediaBrowserHelper.onStart()
  }

  override fun onStop() {
    super.onStop()
    mediaBrowserHelper.onStop()
  }

  /**
   * The native ad is destroyed before super.onDestroy tears down the views it was attached to.
   */
  override fun onDestroy() {
    adManager.destroyNativeAd()
    super.onDestroy()
  }
  //endregion

  //region Menu
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.main_screen, menu)
    // The cast route button is only set up when a cast context is available; with a null context
    // the menu item is left as inflated.
    CastController.INSTANCE.initialize(this) { castContext ->
      if (castContext != null) {
        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
      }
    }
    // The Instagram entry is hidden whenever the configured URL string is empty.
    menu.findItem(R.id.menu_instagram).isVisible =
      !TextUtils.isEmpty(getString(R.string.ig_url))
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        // The home button toggles the sliding pane between open and closed.
        if (binding.slidingPanel.isOpen) {
          binding.slidingPanel.closePane()
        } else {
          binding.slidingPanel.openPane()
        }
        return true
      }
      R.id.menu_about -> {
        startActivity(Intent(this, AboutActivity::class.java))
        return true
      }
      R.id.menu_exit -> {
        Dialogs.helpers.showExitDialog(this) { onExitConfirm(it as MaterialDialog) }
        return true
      }
      R.id.menu_remove_ads -> {
        openProducts()
        return true
      }
      R.id.menu_sound_mixer -> {
        // An id of 0 means the service never reported one, because onExtrasChanged only stores
        // non-zero ids. In that case the equalizer is not opened and an error toast is shown.
        val audioSessionId = radioViewModel.audioSessionId
        if (audioSessionId == 0) {
          showErrorToast(getString(R.string.text_session_id_not_found))
        } else {
          val intent = Intent(this, EqualizerActivity::class.java)
          intent.putExtra("extra_audio_session_id", audioSessionId)
          startActivity(intent)
        }
        return true
      }
      R.id.menu_instagram -> {
        analytics.logEvent(this, "go_to_ig_page")
        val uri = Uri.parse(getString(R.string.ig_url))
        AppConfig.openUrl(this, uri)
        return true
      }
      R.id.menu_settings -> {
        settingsLauncher?.launch(Intent(this, SettingsActivity::class.java))
        return true
      }
      R.id.menu_themes -> {
        startActivity(Intent(this, ThemesActivity::class.java))
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }
  //endregion

  //region Navigation
  override fun finish() {
    // Finishing is replaced by sending the task to the background, so playback and this instance
    // survive. onExitConfirm calls finishAndRemoveTask to really leave.
    moveTaskToBack(true)
  }
  //endregion

  //region Data
  private fun updateCurrentRadio(radio: RadioSource?) {
    // Runs on every change of the current radio. It refreshes the pager, the favourite icon and
    // its click handler, saves the selection, and picks the ad visibility. Radios flagged adFree
    // hide the ad slot, all others show it. A null radio only detaches the favourite click
    // handler.
    if (radio != null) {
      updateRadioList()
      updateFavoriteIcon(radio.isFavorite)
      binding.favoriteButton.setOnClickListener { refreshCurrentRadio() }
      radioViewModel.saveCurrentRadio()
      if (!settingsViewModel.shouldShowAds()) {
        adManager.hideAll()
        val rv = binding.radiosContainer.rvRadios
        removeListMargins(rv)
      } else {
        if (radio.adFree) {
          adManager.hideAd()
        } else {
          adManager.showAd()
        }
      }
    } else {
      binding.favoriteButton.setOnClickListener(null)
    }
  }

  /**
   * Reattaches the shared pager adapter and jumps to the current index without animation. Index 0
   * gets extra handling, apparently because setCurrentItem(0) on a fresh adapter fires no page
   * change: the navigation buttons are updated and the first selected radio's id is sent to the
   * service as a select_radio action. A controller that is not ready is ignored.
   */
  private fun updateRadioList() {
    binding.playerControls.radioPager.adapter = pagerAdapter
    val y = radioViewModel.getCurrentRadioIndex()
    binding.playerControls.radioPager.setCurrentItem(y, false)
    if (y == 0) {
      updateNavigationButtons(radioViewModel.getSelectedRadios().size)
      try {
        val params = Bundle()
        params.putInt("id_radio", pagerAdapter.radios[0].id)
        mediaBrowserHelper.transportControls().sendCustomAction("select_radio", params)
      } catch (ignored: IllegalStateException) {
      }
    }
  }
  //endregion

  //region Playback
  private fun changeBufferSize(size: Int) {
    try {
      val extras = Bundle()
      extras.putInt("buffer_size", size)
      mediaBrowserHelper.transportControls().sendCustomAction("change_buffer_size", extras)
    } catch (e: IllegalStateException) {
      // if controller not ready, retry after 100 ms
      Handler(Looper.getMainLooper()).postDelayed(
              {
                changeBufferSize(size)
              },
              100
      )
    }
  }

  /**
   * Works like changeBufferSize but sends the quality flag. It retries every 100 ms on the main
   * looper while the controller is not ready.
   */
  private fun changeQuality(quality: Boolean) {
    try {
      val extras = Bundle()
      extras.putBoolean("quality", quality)
      mediaBrowserHelper.transportControls().sendCustomAction("change_quality", extras)
    } catch (e: IllegalStateException) {
      // if controller not ready, retry after 100 ms
      Handler(Looper.getMainLooper()).postDelayed(
        {
          changeQuality(quality)
        },
        100
      )
    }
  }

  /**
   * Without a network connection only an error toast is shown. Otherwise the stored isPlaying flag
   * decides between pause and play. After a play request the music stream volume is checked: at
   * level 0 the user is warned and the event is logged, but playback is still requested.
   */
  private fun togglePlayback() {
    if (!RadioUtils.isNetworkConnected(this)) {
      showErrorToast(getString(R.string.toast_network_error))
    } else {
      try {
        val transportControls = mediaBrowserHelper.transportControls()
        if (isPlaying) {
          transportControls.pause()
        } else {
          transportControls.play()
          val audioManager =
            application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
          if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            showToast(getString(R.string.text_volume_zero))
            analytics.logEvent(this, "volume_zero")
          }
        }
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  /**
   * Skip requests are dropped silently if the media controller is not connected yet.
   */
  private fun skipToNext() {
    try {
      mediaBrowserHelper.transportControls().skipToNext()
    } catch (ignored: IllegalStateException) {
    }
  }

  private fun skipToPrevious() {
    try {
      mediaBrowserHelper.transportControls().skipToPrevious()
    } catch (ignored: IllegalStateException) {
    }
  }

  /**
   * toggleLike returns the updated radio, or null, in which case nothing changes. The adapter's
   * favourite section gains or loses the radio to match the new flag, then the list is redrawn and
   * a toast names the new state.
   */
  private fun refreshCurrentRadio() {
    val radio = radioViewModel.toggleLike()
    radio?.let {
      updateFavoriteIcon(it.isFavorite)
      if (it.isFavorite) {
        radioAdapter?.addFavoriteRadio(this, it)
      } else {
        radioAdapter?.removeFavoriteRadio(it)
      }
      radioAdapter?.notifyDataSetChanged()
      showInfoToast(
        it.name + " " +
          getString(if (it.isFavorite) R.string.state_radio_favorite else R.string.state_radio_not_favorite)
      )
    }
  }

  /**
   * Opens the info screen for the current radio by id. Its result goes to onRadioEditResult, which
   * reloads the radio lists.
   */
  private fun openRadioInfo() {
    val radio = radioViewModel.currentRadio.value
    radio?.let {
      val intent = Intent(this, RadioInfoActivity::class.java)
      intent.putExtra("extra_radio_id", it.id)
      radioInfoLauncher?.launch(intent)
    }
  }

  private fun observeCurrentRadio() {
    radioViewModel.currentRadio.observe(this) { updateCurrentRadio(it) }
  }
  //endregion

  //region Consent & Dialogs
  private fun showConsentDialog() {
    val consentDialog = consentManager.showConsent(
      radioViewModel.isRateRequested(),
      this,
      { onConsentAccepted(it) },
      { onConsentResult(it) },
      { }
    )
    if (consentDialog != null) {
      dialog = consentDialog
      radioViewModel.setRateRequested(true)
    }
  }

  /**
   * A running timer offers to stop it; otherwise the dialog for entering minutes opens.
   */
  private fun showSleepTimerOptions() {
    if (radioViewModel.isTimerRunning()) {
      showStopTimerDialog()
    } else {
      showSleepTimerDialog()
    }
  }

  /**
   * Builds the sleep timer view. The switch mirrors and updates the volume-decrease setting, the
   * minutes field is prefilled only when a positive value is stored, and the IME Done action
   * submits through the same listener the dialog helper receives. Confirm and Cancel here only
   * hide the keyboard.
   */
  private fun showSleepTimerDialog() {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_sleep_timer, null)
    val minutesEditText = view.findViewById<TextInputEditText>(R.id.textfield)
    val timerSettingView = view.findViewById<SettingWithSwitchView>(R.id.timer_switch_view)
    timerSettingView.setDefaultValue(radioViewModel.isVolumeDecreasing())
    timerSettingView.setOnCheckedChangeListener { button, isChecked ->
      onTimerSwitchToggled(button, isChecked)
    }
    val minutes = radioViewModel.getTimerMinutes()
    if (minutes.toInt() > 0) minutesEditText.setText(minutes.toInt().toString())
    minutesEditText.setOnEditorActionListener { v, actionId, event ->
      onTimerEditorAction(minutesEditText, v, actionId, event)
    }
    val hideListener = View.OnClickListener { v -> onTimerButtonClick(minutesEditText, v) }
    view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener(hideListener)
    view.findViewById<TextView>(R.id.btnCancel).setOnClickListener(hideListener)
    dialog = Dialogs.helpers.showSleepTimerDialog(
      this,
      view,
      createTimerListener(),
      { onTimerDialogDismissed(minutesEditText) }
    )
  }

  /**
   * Returns a fresh lambda on each call that forwards the field to onSleepTimerEntered. The dialog
   * helper and the IME Done action both use it, so both submit paths behave the same.
   */
  private fun createTimerListener(): (TextInputEditText) -> Unit {
    return { onSleepTimerEntered(it) }
  }

  /**
   * Reads the stored alarm time as "hour:minute". For "7:30" the split gives ["7","30"] and the
   * picker opens at 7:30. A null time keeps ["0","0"], and whenever either part is exactly "0"
   * both parts are replaced with the current hour and minute, zero-padded. The picker is always
   * 24-hour, themed from the current colours, and shown under a fixed tag that reattachTimePicker
   * looks up.
   */
  private fun showTimePicker() {
    val alarmTime = PrefsStore.INSTANCE.alarmTime
    var time = arrayOf("0", "0")
    if (alarmTime != null) {
      time = alarmTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }
    if (time[0] == "0" || time[1] == "0") {
      val calendar = Calendar.getInstance()
      time[0] = String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
      time[1] = String.format("%02d", calendar[Calendar.MINUTE])
    }
    val tpd = TimePickerDialog.newInstance(
      createTimePickerListener(), time[0].toInt(),
      time[1].toInt(), true
    )
    if (AppConfig.isDarkMode(this)) {
      tpd.setThemeDark(true)
    }
    tpd.setAccentColor(
      ContextCompat.getColor(this, ThemeManager.INSTANCE.getThemeColorId(ThemeColor.primary_regular_color.toString()))
    )
    tpd.setOkColor(ContextCompat.getColor(this, R.color.picker_button_color))
    tpd.setCancelColor(ContextCompat.getColor(this, R.color.picker_button_color))
    tpd.setTitle(getString(R.string.title_alarm_time))
    tpd.show(supportFragmentManager, "RadioStartTimepicker")
  }

  /**
   * A picker restored under the same tag after the activity is recreated gets its time-set
   * listener bound to this instance again. When no such fragment exists, nothing happens.
   */
  private fun reattachTimePicker() {
    val picker =
      supportFragmentManager.findFragmentByTag("RadioStartTimepicker") as TimePickerDialog?
    picker?.setOnTimeSetListener(createTimePickerListener())
  }

  private fun createTimePickerListener(): TimePickerDialog.OnTimeSetListener {
    return TimePickerDialog.OnTimeSetListener { _, h, m, _ ->
      onStartTimeSet(h, m)
    }
  }
  //endregion

  //region Playback Helpers
  internal fun initPlayingIcon(playing: Boolean) {
    val icon = binding.playPauseIcon
    if (icon.tag == null) {
      icon.setImageResource(if (playing) R.drawable.avd_pause_play else R.drawable.avd_play_pause)
      icon.tag = if (playing) R.drawable.avd_play_pause else R.drawable.avd_pause_play
    }
  }

  /**
   * Compares the wanted drawable with the one stored in the tag, so it only swaps and animates
   * when the state really flips. It relies on initPlayingIcon having set the tag to an Int first,
   * and onPlaybackStateChanged always calls that before this method.
   */
  internal fun updatePlayingIcon(playing: Boolean) {
    val resId = if (playing) R.drawable.avd_play_pause else R.drawable.avd_pause_play
    val icon = binding.playPauseIcon
    if ((icon.tag as Int) != resId) {
      icon.setImageResource(resId)
      icon.tag = resId
      val drawable = icon.drawable
      if (drawable is Animatable) {
        drawable.start()
      }
    }
  }

  /**
   * Takes the next alarm text from Alarm. An empty value shows the not-set label, a non-empty one
   * is shown as is and placed in the accessibility description.
   */
  private fun updateAlarmText() {
    val alarmTime = Alarm.nextAlarmText
    val isSet = !TextUtils.isEmpty(alarmTime)
    binding.alarmText.text = if (isSet) alarmTime else getString(R.string.text_not_set)
    binding.alarmText.contentDescription = if (isSet) getString(R.string.cd_alarm_set, alarmTime)
    else getString(R.string.cd_alarm_not_set)
    animateAlarmIcon(Alarm.nextAlarmText.isNotEmpty())
  }

  /**
   * The on or off drawable is reloaded and its animation started on every call, even when the
   * state has not changed.
   */
  private fun animateAlarmIcon(isSet: Boolean) {
    binding.alarmIcon.setImageResource(
      if (isSet) R.drawable.avd_alarm_on else R.drawable.avd_alarm_off
    )
    val icon = binding.alarmIcon.drawable
    if (icon is Animatable) {
      icon.start()
    }
  }

  /**
   * Sets the not-set state directly rather than reading Alarm, so it is correct right after alarms
   * are deleted.
   */
  private fun resetAlarmText() {
    val alarmText = binding.alarmText
    animateAlarmIcon(false)
    alarmText.text = getString(R.string.text_not_set)
    alarmText.contentDescription = getString(R.string.cd_alarm_not_set)
  }
  //endregion

  //region Search
  private fun setupSearchField() {
    val containerBinding = binding.radiosContainer
    val searchLayout = containerBinding.searchBar.searchInputLayout
    searchLayout.isEndIconVisible = false
    searchLayout.setEndIconOnClickListener { onSearchClearClick(containerBinding) }
    val searchField = containerBinding.searchBar.searchEditText
    searchField.addTextChangedListener(
      SearchTextWatcher(
        containerBinding,
        this
      )
    )
  }

  /**
   * Only queries of at least 3 characters change the layouts, and the isNotEmpty check is already
   * covered by the length test. A close match shows the suggestion with its name; no match shows
   * the options layout. Shorter input leaves the layouts unchanged, but the keyboard is hidden in
   * every case.
   */
  private fun updateSearchState(
    searchLayout: LinearLayout,
    suggestionLayout: LinearLayout,
    optionsLayout: LinearLayout,
    radioNameEditText: TextInputEditText,
    suggestedRadioName: TextView
  ) {
    val searchText = radioNameEditText.text.toString()
    if (searchText.isNotEmpty() && searchText.length >= 3) {
      val radio = radioViewModel.findClosestRadio(searchText, 3)
      if (radio != null) {
        suggestedRadioName.text = getString(R.string.text_suggested_radio_is, radio.name)
        searchLayout.visibility = View.GONE
        suggestionLayout.visibility = View.VISIBLE
        optionsLayout.visibility = View.GONE
      } else {
        searchLayout.visibility = View.GONE
        suggestionLayout.visibility = View.GONE
        optionsLayout.visibility = View.VISIBLE
      }
    }
    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(radioNameEditText.windowToken, 0)
  }

  /**
   * Shows the entered name and URL in a closable dialog. An empty URL field is shown as "-".
   */
  private fun showInfoDialog(
    radioNameEditText: TextInputEditText,
    radioUrlEditText: TextInputEditText
  ) {
    MaterialDialog(this@MainActivity).title(text = getString(R.string.title_add_station)).message(text =
      """
   ${getString(R.string.text_radio)}: ${radioNameEditText.text}
   ${getString(R.string.text_url)}: ${if (TextUtils.isEmpty(radioUrlEditText.text)) "-" else radioUrlEditText.text.toString()}
   """.trimIndent()).positiveButton(text = getString(R.string.btn_close)).show()
  }
  //endregion

  //region Toasts
  private fun showToast(text: String) {
    toast?.cancel()
    toast = ToastHelper.warning(this, text)
    toast?.show()
  }

  fun showInfoToast(text: String) {
    toast?.cancel()
    toast = ToastHelper.info(this, text)
    toast?.show()
  }

  fun showErrorToast(text: String) {
    toast?.cancel()
    toast = ToastHelper.error(this, text)
    toast?.show()
  }
  //endregion

  //region Ads
  private fun removeListMargins(view: RecyclerView) {
    if (view.layoutParams is ViewGroup.MarginLayoutParams) {
      val p = view.layoutParams as ViewGroup.MarginLayoutParams
      p.setMargins(0, 0, 0, 0)
      view.requestLayout()
    }
  }
  //endregion

  //region UI Setup
  private fun observeTimer() {
    // The observer drives both the countdown text and the timer icon.
    radioViewModel.timerRemaining.observe(this) { updateTimerText(it) }
  }

  /**
   * Zero or negative time shows the not-set label and the off icon. A positive value is formatted
   * by RadioUtils and shown with the on icon. The icon's tag holds the last resource id, so the
   * animation only runs when the on/off state flips and not on every tick.
   */
  private fun updateTimerText(millis: Long) {
    val iconRes: Int
    if (millis <= 0L) {
      binding.sleepTimerText.text = getString(R.string.text_not_set)
      binding.sleepTimerText.contentDescription = getString(R.string.cd_timer_not_set)
      iconRes = R.drawable.avd_timer_off
    } else {
      val text = RadioUtils.formatDuration(millis)
      binding.sleepTimerText.text = text
      binding.sleepTimerText.contentDescription = getString(R.string.countdown_remaining, text)
      iconRes = R.drawable.avd_timer_on
    }
    val icon = binding.sleepTimerIcon
    if (icon.tag != iconRes) {
      icon.tag = iconRes
      icon.setImageResource(iconRes)
      val drawable = icon.drawable
      if (drawable is Animatable) {
        drawable.start()
      }
    }
  }

  /**
   * The slider listener is added before the observer, so values pushed from volumeLevel also go
   * through onSliderValueChanged.
   */
  private fun observeVolume() {
    setupSlider()
    radioViewModel.volumeLevel.observe(this) { binding.volumeSlider.value = it.toFloat() }
  }

  private fun setupSlider() {
    binding.volumeSlider.addOnChangeListener { slider, value, fromUser ->
      onSliderValueChanged(slider, value, fromUser)
    }
  }

  /**
   * fromUser is not checked, so programmatic updates also reach setVolume. NaN values are dropped,
   * and others are rounded to the nearest integer: 42.6 becomes 43.
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
    if (!value.isNaN()) {
      radioViewModel.setVolume(value.roundToInt())
    }
  }

  /**
   * Clicking the toolbar closes the sliding pane. The toolbar is made focusable with a content
   * description so accessibility services can reach it, and it becomes the support action bar
   * without an up arrow.
   */
  private fun setupToolbar() {
    val toolbar = binding.toolbarLayout.toolbar
    toolbar.setOnClickListener { onToolbarClick(it) }
    toolbar.setLogo(R.drawable.bg_toolbar_logo)
    toolbar.isFocusable = true
    toolbar.contentDescription = getString(R.string.cd_player)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    AppConfig.applyWindowStyle(window, applicationContext)
  }
  //endregion

  //region Adapter classes
  /**
   * Adapter for the radio selection pager.
   */
  inner class RadioPagerAdapter(val radios: List<RadioSource>) : PagerAdapter() {
    /**
     * Read and written by RadioPageChangeListener, which receives this adapter in its constructor.
     */
    internal var scrollState: Int = 0

    init {
      binding.playerControls.radioPager.addOnPageChangeListener(
        RadioPageChangeListener(this@MainActivity, this)
      )
    }

    /**
     * Creates a label View, which appears in the ViewPager.
     *
     * @param text to show in the View.
     * @return LinearLayout with text.
     */
    private fun createLabel(text: String): LinearLayout {
      // The label colour comes from the current theme, and the text size from an integer resource
      // taken as a float value.
      val textView = TextView(this@MainActivity)
      textView.setTextColor(
        ContextCompat.getColor(
          this@MainActivity.applicationContext, ThemeManager.INSTANCE
            .getThemeColorId(ThemeColor.main_foreground_color.toString())
        )
      )
      textView.textSize = textView.resources.getInteger(R.integer.text_radio_index_size)
        .toFloat()
      textView.setPadding(
        textView.resources.getDimensionPixelSize(R.dimen.radio_margin),
        0,
        textView.resources.getDimensionPixelSize(R.dimen.radio_margin), 0
      )
      textView.width = ViewGroup.LayoutParams.WRAP_CONTENT
      textView.gravity = Gravity.CENTER_HORIZONTAL
      textView.text = text
      textView.ellipsize = TextUtils.TruncateAt.MARQUEE
      // A limit of -1 makes the marquee repeat forever. It only scrolls while the view is
      // selected, which the following lines arrange.
      textView.marqueeRepeatLimit = -1
      textView.setSingleLine()
      textView.isSelected = true
      val linearLayout = LinearLayout(this@MainActivity)
      linearLayout.orientation = LinearLayout.VERTICAL
      linearLayout.layoutParams =
        ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      linearLayout.gravity = Gravity.CENTER
      linearLayout.addView(textView)
      return linearLayout
    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      // Each page object is the LinearLayout returned by instantiateItem, so it is removed
      // directly.
      container.removeView(obj as LinearLayout)
    }

    override fun getCount(): Int {
      return radios.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      // The modulo keeps the index inside the list. With getCount equal to the list size, position
      // is already in range, and an empty list never instantiates a page.
      val radio = radios[position % radios.size]
      val layout = createLabel(radio.name)
      container.addView(layout)
      return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
      // Page objects are the views themselves, so identity comparison is enough.
      return view === obj
    }
  }

  /**
   * Handles MediaBrowser connection and content loading for radios.
   */
  private inner class RadioBrowserHelper(context: Context) :
    MediaBrowserHelper(context, MusicService::class.java) {

    /**
     * Syncs the session queue with the loaded children by mediaId. Given queue [A, B] and children
     * [A', C], where A' has a new title: A is replaced by A', B is removed because it is missing,
     * and C is appended. While MusicService.qualityChanged is set, changed items are not replaced,
     * and the flag is cleared at the end. Without a media controller nothing happens.
     */
    override fun onLoadChildren(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
      super.onLoadChildren(parentId, children)
      val mediaController = getMediaController() ?: return
      val queue = mediaController.queue
      if (mediaController.queue != null) {
        for (queueItem in queue) {
          var updated: MediaBrowserCompat.MediaItem? = null
          var present = false
          for (mediaItem in children) {
            if (queueItem.description.mediaId == mediaItem.mediaId) {
              present = true
              // A match with identical title and subtitle resets updated to null, so the item
              // stays in place.
              if (queueItem.description.title != mediaItem.description.title || queueItem.description.subtitle != mediaItem.description.subtitle) {
                updated = mediaItem
                break
              }
              updated = null
              break
            }
          }
          if (updated != null) {
            if (!MusicService.qualityChanged) {
              mediaController.removeQueueItem(queueItem.description)
              mediaController.addQueueItem(updated.description)
            }
          } else if (!present) {
            mediaController.removeQueueItem(queueItem.description)
          }
        }
      }
      // After the removals and replacements, each child whose mediaId is still not in the queue is
      // appended, in the children's order.
      for (mediaItem in children) {
        var inQueue = false
        if (mediaController.queue != null) {
          for (item in mediaController.queue) {
            if (item.description.mediaId == mediaItem.mediaId) {
              inQueue = true
              break
            }
          }
        }
        if (!inQueue) {
          mediaController.addQueueItem(mediaItem.description)
        }
      }
      if (MusicService.qualityChanged) {
        MusicService.qualityChanged = false
      }
    }

    override fun onSessionReady(mediaController: MediaControllerCompat) {
    }
  }

  /**
   * Receives state and metadata updates from the MediaBrowser.
   */
  private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

    /**
     * A non-empty error string from the service extras is shown as an error toast. The audio
     * session id is only stored when non-zero, so a later bundle without one keeps the last known
     * id for the equalizer menu.
     */
    override fun onExtrasChanged(extras: Bundle) {
      super.onExtrasChanged(extras)
      val error = extras.getString(
        "com.cylerex.radio.EXTRA.TOAST_ERROR",
        with(AppConfig) { String.empty() }
      )!!
      if (error.isNotEmpty()) {
        showErrorToast(error)
      }
      if (extras.getInt("com.cylerex.radio.EXTRA.AUDIO_SESSION_ID", 0) != 0) {
        radioViewModel.audioSessionId = (extras.getInt("com.cylerex.radio.EXTRA.AUDIO_SESSION_ID", 0))
      }
    }

    /**
     * The media id is parsed as a radio id and selected in the view model, which updates the pager
     * through the current radio observer. The artist field is shown as the song title and selected
     * so its marquee scrolls.
     */
    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
      if (metadata != null) {
        val id = metadata.description.mediaId!!
        radioViewModel.selectRadio(radioViewModel.getRadioById(id.toInt()))
        binding.playerControls.songTitle.isSelected = true
        binding.playerControls.songTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
      }
    }

    /**
     * A null state counts as not playing. The backup-stream flag set by the service produces one
     * toast and is then cleared. The icon is initialised first, then updated for every state
     * except STATE_NONE. Leaving the playing state also cancels any volume step in progress.
     */
    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
      isPlaying = state != null && state.state == PlaybackStateCompat.STATE_PLAYING
      if (isPlaying && MusicService.autoPlaying) {
        showInfoToast(getString(R.string.text_playing_backup))
        MusicService.autoPlaying = false
      }
      initPlayingIcon(isPlaying)
      if (state == null || state.state != PlaybackStateCompat.STATE_NONE) {
        if (isPlaying) {
          updatePlayingIcon(true)
          binding.playPauseIcon.contentDescription = getString(R.string.cd_pause)
          binding.playPauseContainer.contentDescription = getString(R.string.cd_pause)
        } else {
          updatePlayingIcon(false)
          binding.playPauseIcon.contentDescription = getString(R.string.cd_play)
          binding.playPauseContainer.contentDescription = getString(R.string.cd_play)
          radioViewModel.cancelVolumeStep()
        }
      }
    }
  }
  //endregion

  //region Results
  private fun registerLaunchers() {
    settingsLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSettingsResult(it)
      }
    alarmLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onActivityResultRefresh(it)
      }
    radioInfoLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRadioEditResult(it) }
    if (billingHelper != null) {
      purchaseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBillingResult(it) }
    }
  }
  //endregion

  //region Actions
  private fun openProducts() {
    settingsViewModel.clearSettings()
    radioViewModel.reset()
    startActivity(Intent(this, ProductsActivity::class.java))
    analytics.logEvent(this, "screen_enhancements")
  }

  private fun onSearchClearClick(containerBinding: RecyclerContainerBinding) {
    containerBinding.searchBar.searchEditText.text?.clear()
  }

  private fun showSearchOptions(
    searchLayout: LinearLayout,
    suggestionLayout: LinearLayout,
    optionsLayout: LinearLayout
  ) {
    searchLayout.visibility = View.GONE
    suggestionLayout.visibility = View.GONE
    optionsLayout.visibility = View.VISIBLE
  }

  /**
   * Empty input shows the empty-field error, and 1 or 2 characters show a counter such as "2/3".
   * The search state is updated either way, but it only acts on 3 or more characters.
   */
  private fun onSearchSubmit(
    radioNameEditText: TextInputEditText,
    textInputRadioName: TextInputLayout,
    searchLayout: LinearLayout,
    suggestionLayout: LinearLayout,
    optionsLayout: LinearLayout,
    suggestedRadioName: TextView
  ) {
    if (TextUtils.isEmpty(radioNameEditText.text)) {
      textInputRadioName.error = getString(R.string.dialog_empty_field)
    } else if (radioNameEditText.text!!.length < 3) {
      textInputRadioName.error = "${radioNameEditText.text!!.length}/3"
    }
    updateSearchState(
      searchLayout,
      suggestionLayout,
      optionsLayout,
      radioNameEditText,
      suggestedRadioName
    )
  }

  /**
   * Dismisses the search dialog and selects the closest match for the typed text with the same
   * threshold of 3 used by the search. The search term is logged with the acceptance.
   */
  private fun onSuggestionAccepted(
    radioNameEditText: TextInputEditText
  ) {

    dialog?.dismiss()
    val text = radioNameEditText.text.toString()
    val closest = radioViewModel.findClosestRadio(
      text,
      3
    )
    radioViewModel.selectRadio(closest)
    showInfoToast(getString(R.string.text_your_radio_added))
    analytics.logEvent(this, "search_approved", "suggestion", text)

  }

  /**
   * The search dialog is closed before the summary dialog opens, so the two are never shown
   * together.
   */
  private fun onInfoConfirm(
    radioNameEditText: TextInputEditText,
    radioUrlEditText: TextInputEditText
  ) {
     dialog?.dismiss()
     showInfoDialog(radioNameEditText, radioUrlEditText)
  }

  /**
   * Both fields are checked separately, so each empty one shows its own error. With both filled,
   * the name field's tag decides the mode: a RadioSource there (set by onEditClick) means editing
   * that radio, anything else means adding a new one. A name already taken keeps the dialog open
   * with an error; otherwise the dialog is dismissed after saving.
   */
  private fun onRadioDialogSubmit(dialog: MaterialDialog) {
     val radioNameEditText = dialog.view
        .findViewById<TextInputEditText>(R.id.edit_text_radio_name)
     val textInputRadioName =
        dialog.view
           .findViewById<TextInputLayout>(R.id.text_input_radio_name)
     val radioName = radioNameEditText.text.toString()
     if (radioName.isEmpty()) {
        textInputRadioName.error = getString(R.string.dialog_empty_field)
     }

     val radioUrlEditText =
        dialog.view
           .findViewById<TextInputEditText>(R.id.edit_text_radio_url)
     val textInputRadioUrl =
        dialog.view
           .findViewById<TextInputLayout>(R.id.text_input_radio_url)
     val radioUrl = radioUrlEditText.text.toString()
     if (radioUrl.isEmpty()) {
        textInputRadioUrl.error = getString(R.string.dialog_empty_field)
     }

     if (radioName.isNotEmpty() && radioUrl.isNotEmpty()) {
        val currentRadio = radioNameEditText.tag
        if (radioViewModel.isRadioNameTaken(radioName, currentRadio)) {
           textInputRadioName.error = getString(R.string.dialog_exists)
        } else {
           if (currentRadio is RadioSource) {
              onRadioUpdated(radioViewModel.updateRadio(currentRadio, radioName, radioUrl))
           } else {
              onRadioAdded(radioViewModel.addRadio(radioName, radioUrl))
           }
           dialog.dismiss()
        }
     }
  }

  /**
   * The radio comes from the name field's tag, which onEditClick sets. It is removed from the
   * adapter before it is deleted from the view model, and then the dialog closes.
   */
  private fun onRadioDeleteConfirm(dialog: MaterialDialog) {
     val radioNameEditText = dialog.view
        .findViewById<TextInputEditText>(R.id.edit_text_radio_name)
     val selectedRadio = radioNameEditText.tag as RadioSource
     onRadioDeleted(selectedRadio)
     radioViewModel.deleteRadio(selectedRadio)
     dialog.dismiss()
  }

  /**
   * Ignored unless the result is RESULT_OK with data. Quality is toggled and sent to the service
   * only when the stored value is known and differs; qualityChanged is set first so onLoadChildren
   * keeps the queue items. The buffer size defaults to the current one, so a missing extra changes
   * nothing. For example, a current size of 64 and a returned 128 stores 128 and sends it to the
   * service.
   */
  private fun onSettingsResult(activityResult: ActivityResult) {
     if (activityResult.resultCode != Activity.RESULT_OK) {
        return
     }

     val result: Intent = activityResult.data ?: return

     val quality = result.getBooleanExtra("extras_quality", false)
     val bufferSize = result.getIntExtra("extras_buffer_size", radioViewModel.getBufferSize())
     // Handle quality change
     if (radioViewModel.getHighQuality().value != null && radioViewModel.getHighQuality().value != quality) {
        MusicService.qualityChanged = true
        changeQuality(radioViewModel.toggleHighQuality())
     }

     // Handle buffer size change
     if (radioViewModel.getBufferSize() != bufferSize) {
        radioViewModel.setBufferSize(bufferSize)
        changeBufferSize(bufferSize)
     }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onActivityResultRefresh(it: ActivityResult) {
     updateAlarmText()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onRadioEditResult(it: ActivityResult) {
     radioViewModel.loadRadios()
     setupPanel()
     updateRadioList()
     try {
        mediaBrowserHelper.transportControls().sendCustomAction("reorder_radios", null)
     } catch (ignored: IllegalStateException) {}
     if (radioViewModel.currentRadio.value != null) {
        val current = radioViewModel.currentRadio.value
        updateFavoriteIcon(current?.isFavorite ?: false)
     }
  }
  //endregion

  //region Listeners
  private fun registerBackCallback() {
    // Back also only sends the task to the background, which matches the overridden finish.
    onBackPressedDispatcher.addCallback(this) {
      moveTaskToBack(true)
    }
  }

  private fun bindClickListeners() {
    // The container and the icon inside it both toggle playback, as do the alarm and timer icons
    // and their labels, so tapping either part behaves the same.
    val b = binding
    b.playerControls.nextButton.setOnClickListener { onNextClick(it) }
    b.playerControls.previousButton.setOnClickListener { onPreviousClick(it) }
    b.playPauseContainer.setOnClickListener { onPlayPauseClick(it) }
    b.playPauseIcon.setOnClickListener { onPlayPauseTap(it) }
    b.radioInfoButton.setOnClickListener { onRadioInfoClick(it) }
    b.alarmIcon.setOnClickListener { onAlarmClick(it) }
    b.alarmText.setOnClickListener { onAlarmTextClick(it) }
    b.sleepTimerIcon.setOnClickListener { onSleepTimerClick(it) }
    b.sleepTimerText.setOnClickListener { onSleepTimerTextClick(it) }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onPreviousClick(v: View) {
    skipToPrevious()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onNextClick(v: View) {
    skipToNext()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onPlayPauseClick(v: View) {
    togglePlayback()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onPlayPauseTap(v: View) {
    togglePlayback()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onRadioInfoClick(v: View) {
    openRadioInfo()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onAlarmClick(v: View) {
    openAlarmScreen()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onAlarmTextClick(v: View) {
    openAlarmScreen()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onSleepTimerClick(v: View) {
    showSleepTimerOptions()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onSleepTimerTextClick(v: View) {
    showSleepTimerOptions()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onToolbarClick(v: View) {
    binding.slidingPanel.closePane()
  }
  //endregion

  //region Data Options
  private fun createAddListener(): View.OnClickListener {
     return View.OnClickListener { v ->
        onAddClick(v)
     }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onAddClick(v: View) {
     Dialogs.helpers.showAddRadioDialog(this, createDialogCallback())
  }

  private fun createEditListener(): View.OnClickListener {
     return View.OnClickListener { v ->
        onEditClick(v)
     }
  }

  /**
   * The clicked view's tag carries the RadioAdapter view holder. Its radio fills the name and URL
   * fields and is stored as the name field's tag, which onRadioDialogSubmit and
   * onRadioDeleteConfirm read to know which radio is being edited.
   */
  private fun onEditClick(v: View) {
     val dialogLayout = LayoutInflater.from(this).inflate(R.layout.radio_add_dialog, null)
     val radioViewHolder = v.tag as RadioAdapter.RadioViewHolder
     val radioName =
        dialogLayout.findViewById<TextInputEditText>(R.id.edit_text_radio_name)
     val radio = radioViewHolder.radio!!
     radioName.setText(radio.name)
     dialogLayout.findViewById<TextInputEditText>(R.id.edit_text_radio_name).tag =
        radioViewHolder.radio
     val radioUrl = dialogLayout.findViewById<TextInputEditText>(R.id.edit_text_radio_url)
     radioUrl.setText(radioViewHolder.radio!!.url)
     Dialogs.helpers.showEditRadioDialog(
        this,
        dialogLayout,
        createDialogCallback(),
        { onRadioDeleteConfirm(it as MaterialDialog) }
     )
  }

  private fun createReorderListener(): View.OnLongClickListener {
     return View.OnLongClickListener { v ->
        onReorderClick(v)
     }
  }

  /**
   * Collects the favourite radios, sorts them by the favourite comparator, and shows them in a
   * drag-to-reorder list. Returning true consumes the long click.
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onReorderClick(v: View): Boolean {
     val view =
        LayoutInflater.from(this).inflate(R.layout.reorder_favorites_dialog, null) as RecyclerView
     val favoriteRadios = ArrayList<RadioSource>()
     for (radioSource in radioViewModel.getRadios()) {
        if (radioSource.isFavorite) {
           favoriteRadios.add(radioSource)
        }
     }
     favoriteRadios.sortWith(RadioSource.favouriteComparator())
     val adapter = DraggableRadioAdapter(favoriteRadios)
     view.isNestedScrollingEnabled = true
     view.setHasFixedSize(true)
     view.layoutManager = LinearLayoutManager(this)
     view.adapter = adapter
     val itemTouchHelper = ItemTouchHelper(ItemTouchCallback(adapter))
     itemTouchHelper.attachToRecyclerView(view)
     Dialogs.helpers.showReorderFavouritesDialog(
        this,
        view,
        { _ -> onReorderConfirmed(adapter) }
     )
     return true
  }

  /**
   * Numbers the adapter's items from 1 in their dragged order and saves each one. Three items in
   * the order C, A, B get favouriteOrder 1, 2 and 3. The panel and selected radios are then
   * rebuilt and the service is asked to reorder its queue.
   */
  private fun onReorderConfirmed(adapter: DraggableRadioAdapter) {
     var order = 1
     for (radioSource in adapter.items as List<RadioSource>) {
        radioSource.favouriteOrder = order
        MyApplication.radioRepository.saveRadio(radioSource)
        order++
     }
     setupPanel()
     radioViewModel.sortSelectedRadios()
     updateRadioList()
     try {
        mediaBrowserHelper.transportControls().sendCustomAction("reorder_radios", null)
     } catch (ignored: IllegalStateException) {
     }
  }

  private fun createRadioClickListener(): View.OnClickListener {
    return View.OnClickListener { v ->
      onRadioItemClick(v)
    }
  }

  /**
   * Clicks are handled only while the pane is closed: the view holder's radio is selected and the
   * pane opened.
   */
  private fun onRadioItemClick(v: View) {
    if (!binding.slidingPanel.isOpen) {
      val radioViewHolder = v.tag as RadioAdapter.RadioViewHolder
      radioViewModel.selectRadio(radioViewHolder.radio)
      binding.slidingPanel.openPane()
    }
  }

  private fun createSearchListener(): View.OnClickListener {
     return View.OnClickListener { v ->
        onSearchClick(v)
     }
  }

  /**
   * Opens the pane and builds the search dialog in its first step: the search layout visible, the
   * suggestion and options layouts hidden. Its buttons move between these steps. The dialog is
   * kept in the shared field so onSuggestionAccepted and onInfoConfirm can dismiss it.
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onSearchClick(v: View) {
     binding.slidingPanel.openPane()
     val dialogLayout = LayoutInflater.from(this).inflate(R.layout.search_option_dialog, null)
     val searchLayout = dialogLayout.findViewById<LinearLayout>(R.id.layout_radio_search)
     val suggestionLayout = dialogLayout.findViewById<LinearLayout>(R.id.layout_search_result)
     val optionsLayout = dialogLayout.findViewById<LinearLayout>(R.id.layout_favorite_search)
     searchLayout.visibility = View.VISIBLE
     suggestionLayout.visibility = View.GONE
     optionsLayout.visibility = View.GONE
     val radioNameEditText = dialogLayout.findViewById<TextInputEditText>(R.id.edit_text_radio_name)
     val textInputRadioName = dialogLayout.findViewById<TextInputLayout>(R.id.text_input_radio_name)
     val radioUrlEditText = dialogLayout.findViewById<TextInputEditText>(R.id.edit_text_search_url)
     val suggestedRadioName = dialogLayout.findViewById<TextView>(R.id.text_suggested_radio_name)
     val searchButton = dialogLayout.findViewById<Button>(R.id.button_search_radio)
     val addButton = dialogLayout.findViewById<Button>(R.id.button_add_radio)
     val fromFavorites = dialogLayout.findViewById<Button>(R.id.button_modify_favorite)
     val infoButton = dialogLayout.findViewById<Button>(R.id.button_info_add_radio)
     radioNameEditText.setOnEditorActionListener { _, actionId, _ ->
        onSearchEditorAction(searchLayout, suggestionLayout, optionsLayout, radioNameEditText, suggestedRadioName, actionId)
     }
     infoButton.setOnClickListener { onInfoConfirm(radioNameEditText, radioUrlEditText) }
     searchButton.setOnClickListener { onSearchSubmit(radioNameEditText, textInputRadioName, searchLayout, suggestionLayout, optionsLayout, suggestedRadioName) }
     addButton.setOnClickListener { onSuggestionAccepted(radioNameEditText) }
     fromFavorites.setOnClickListener { showSearchOptions(searchLayout, suggestionLayout, optionsLayout) }
     dialog = Dialogs.helpers.createViewDialog(this, dialogLayout)
  }

  private fun onSearchEditorAction(
    searchLayout: LinearLayout,
    suggestionLayout: LinearLayout,
    optionsLayout: LinearLayout,
    radioNameEditText: TextInputEditText,
    suggestedRadioName: TextView,
    actionId: Int
  ): Boolean {
    // Returning false leaves the IME action unconsumed, so the default handling still runs after
    // the search state update.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      updateSearchState(searchLayout, suggestionLayout, optionsLayout, radioNameEditText, suggestedRadioName)
    }
    return false
  }

  private fun createDialogCallback(): (MaterialDialog) -> Unit {
    return { onRadioDialogSubmit(it) }
  }

  private fun createPanelListener(): SlidingPaneLayout.PanelSlideListener {
    return object : SlidingPaneLayout.PanelSlideListener {
      /**
       * Any pane movement hides the soft keyboard.
       */
      override fun onPanelSlide(panel: View, slideOffset: Float) {
        hideKeyboard()
      }
      override fun onPanelOpened(panel: View) {}
      override fun onPanelClosed(panel: View) {}
    }
  }
  //endregion

  //region Misc scaffolding
  private fun registerVolumeObserver() {
    val handler = Handler(Looper.getMainLooper())
    volumeObserver = object : ContentObserver(handler) {
      override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        if (!RadioViewModel.volumeFading) {
          val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
          val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
          val adjustedVolume = PlaybackUtils.volumeToPercent(audioManager, currentVolume, AudioManager.STREAM_MUSIC)
          radioViewModel.setVolumeLevel(adjustedVolume)
        }
      }
    }
    contentResolver.registerContentObserver(
      Settings.System.CONTENT_URI,
      true,
      volumeObserver!!
    )
  }

  private fun unregisterVolumeObserver() {
    if (volumeObserver != null) {
      contentResolver.unregisterContentObserver(volumeObserver!!)
      volumeObserver = null
    }
  }

  /**
   * Asks for the audio read permission for the SDK level: READ_MEDIA_AUDIO from API 33,
   * READ_EXTERNAL_STORAGE below. Nothing is requested if it is granted. When the system advises a
   * rationale, it is shown first and the request is sent from its action. Request code 2 is
   * handled in onRequestPermissionsResult.
   */
  private fun requestAudioPermission() {
    val audioPermissions = ArrayList<String>()
    var showRationale = false
    showRationale = showRationale or addPermissionIfNeeded(
      audioPermissions,
      if (RadioUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    )
    if (audioPermissions.isNotEmpty()) {
      if (showRationale) {
        Dialogs.helpers.showMessageWithAction(this, getString(R.string.permission_audio_rationale)) {
          ActivityCompat.requestPermissions(
            this,
            audioPermissions.toTypedArray(),
            2
          )
        }
      } else {
        ActivityCompat.requestPermissions(
          this,
          audioPermissions.toTypedArray(),
          2
        )
      }
    }
  }

  /**
   * Works like requestAudioPermission for POST_NOTIFICATIONS, with request code 4.
   */
  private fun requestNotificationPermission() {
    val notificationPermissions = ArrayList<String>()
    var showRationale = false
    showRationale = showRationale or addPermissionIfNeeded(
      notificationPermissions,
      Manifest.permission.POST_NOTIFICATIONS
    )
    if (notificationPermissions.isNotEmpty()) {
      if (showRationale) {
        Dialogs.helpers.showMessageWithAction(this, getString(R.string.permission_notification_rationale)) {
          ActivityCompat.requestPermissions(
            this,
            notificationPermissions.toTypedArray(),
            4
          )
        }
      } else {
        ActivityCompat.requestPermissions(
          this,
          notificationPermissions.toTypedArray(),
          4
        )
      }
    }
  }

  /**
   * From API 31 exact alarms are granted through a system settings prompt rather than a runtime
   * request. Below that, SCHEDULE_EXACT_ALARM is requested with code 3 if not granted.
   */
  private fun requestAlarmPermission() {
    if (RadioUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
      Dialogs.helpers.showExactAlarmPrompt(this, getString(R.string.permission_alarm_rationale))
    } else {
      val alarmPermissions = ArrayList<String>()
      addPermissionIfNeeded(alarmPermissions, Manifest.permission.SCHEDULE_EXACT_ALARM)
      if (alarmPermissions.isNotEmpty()) {
        ActivityCompat.requestPermissions(
          this,
          alarmPermissions.toTypedArray(),
          3
        )
      }
    }
  }

  /**
   * Adds the permission to the list only when it is not granted, and returns whether a rationale
   * should be shown. A granted permission always returns false.
   */
  private fun addPermissionIfNeeded(
    permissions: MutableList<String>,
    permission: String
  ): Boolean {
    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(permission)
      return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
    }
    return false
  }

  private fun showFullScreenIntentDialog() {
    Dialogs.helpers.showFullScreenPrompt(this, getString(R.string.permission_fullscreen_rationale))
  }

  // Handle permission request result
   override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
   ) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)

      // Codes 2, 3 and 4 share one path. A grant re-enters openAlarmScreen, which moves on to the
      // next unmet check. A denial shows the denied message. An empty result, such as a cancelled
      // request, does nothing.
      when (requestCode) {
         // audio, exact alarm and notification requests
         2, 3, 4 -> {
            if (grantResults.isNotEmpty() &&
               grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
               // Permission granted
               openAlarmScreen()
            } else if (grantResults.isNotEmpty()) {
               // Permission denied
               showPermissionMessage()
            }
         }
      }
   }

   private fun showPermissionMessage() {
      Dialogs.helpers.showMessageDialog(this, getString(R.string.permission_alarm_denied))
   }
  //endregion

  //region Rate app
  private fun showRateDialog() {
    // Negative means never ask again; positive only logs the close. The dialog is not shown while
    // the activity is finishing.
    val rateDialog = RateMeDialog(this).build()
      .setOnNegative { onRateMeForeverClosed(it as MaterialDialog) }
      .setOnPositive { onRateMeClosed(it as MaterialDialog) }
      .dialog
    if (!isFinishing) {
      rateDialog.show()
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onRateMeClosed(dialog: MaterialDialog) {
    analytics.logEvent(this, "rateme_close")
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onRateMeForeverClosed(dialog: MaterialDialog) {
    analytics.logEvent(this, "rateme_close_forever")
    radioViewModel.hideRateMe()
  }

  private fun maybeShowRateDialog() {
    if (radioViewModel.shouldShowRateMe()) {
      showRateDialog()
    }
  }
  //endregion

  //region Alarms/Misc
  private fun openAlarmScreen() {
    if (!radioViewModel.isPremium() && radioViewModel.hasAlarms()) {
      Dialogs.helpers.showCancelAlarmDialog(this) { cancelAlarm() }
      return
    }
    val audioPermission =
      if (RadioUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    if (ContextCompat.checkSelfPermission(applicationContext, audioPermission) != PackageManager.PERMISSION_GRANTED) {
      requestAudioPermission()
      return
    }
    if (RadioUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU) &&
      ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
      requestNotificationPermission()
      return
    }
    if (RadioUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
      val alarmManager = MyApplication.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      if (!alarmManager.canScheduleExactAlarms()) {
        requestAlarmPermission()
        return
      }
    }
    if (RadioUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
      val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      if (!notificationManager.canUseFullScreenIntent()) {
        showFullScreenIntentDialog()
        return
      }
    }
    when {
      radioViewModel.isPremium() -> {
        alarmLauncher?.launch(Intent(this, AlarmSettingsActivity::class.java))
      }
      !radioViewModel.hasAlarms() -> {
        showTimePicker()
      }
    }
  }

  /**
   * The label is reset immediately and the alarms deleted afterwards, so the screen does not wait
   * for the deletion.
   */
  private fun cancelAlarm() {
    resetAlarmText()
    radioViewModel.deleteActiveAlarms()
  }

  private fun showStopTimerDialog() {
    Dialogs.helpers.showTitledDialog(this, R.string.title_stop_timer, R.string.text_stop_timer) {
      onStopConfirmed(it as MaterialDialog)
    }
  }
  //endregion

  //region Helpers
  internal fun hideKeyboard() {
    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    var view = currentFocus
    if (view == null) {
      view = View(this)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
    view.clearFocus()
  }

  private fun setPreviousVisible(visible: Boolean) {
    binding.playerControls.previousButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  private fun setNextVisible(visible: Boolean) {
    binding.playerControls.nextButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  /**
   * With one radio or none, both navigation buttons are made INVISIBLE, keeping their layout
   * space. Two or more radios show both.
   */
  internal fun updateNavigationButtons(itemCount: Int) {
    if (itemCount <= 1) {
      setPreviousVisible(false)
      setNextVisible(false)
    } else {
      setPreviousVisible(true)
      setNextVisible(true)
    }
  }

  /**
   * Rebuilds the radio list adapter with all click handlers and reattaches the slide listener. A
   * pane state refresh is posted 300 ms later on the main looper.
   */
  private fun setupPanel() {
    Handler(Looper.getMainLooper()).postDelayed({ updatePanelState() }, 300L)
    binding.slidingPanel.setPanelSlideListener(createPanelListener())
    radioAdapter = RadioAdapter(
       this, radioViewModel.getRadios(),
       createRadioClickListener(), createSearchListener(), createAddListener(),
       createEditListener(), createReorderListener(), false
    )
    AppConfig.setupRecyclerView(
      binding.radiosContainer.rvRadios,
      radioAdapter!!, this
    )
  }

  private fun updateFavoriteIcon(isFavorite: Boolean) {
    binding.favoriteButton.setImageDrawable(
      ResourcesCompat.getDrawable(
        resources,
        if (isFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border,
        applicationContext.theme
      )
    )
    binding.favoriteButton.contentDescription =
      getString(if (isFavorite) R.string.cd_remove_favorite else R.string.cd_add_favorite)
  }
  //endregion

  //region Launchers
  private fun updatePanelState() {
    if (binding.slidingPanel.isOpen) {
      binding.slidingPanel.closePane()
      binding.slidingPanel.openPane()
    }
  }

  /**
   * createAlarm may return null, in which case the label and toast are left unchanged. Otherwise
   * the label is refreshed and any time-until text is shown.
   */
  private fun onStartTimeSet(hour: Int, minute: Int) {
    val radioAlarm = radioViewModel.createAlarm(hour, minute)
    radioAlarm?.let {
      updateAlarmText()
      val timeUntil = it.getTimeUntilText(this)
      timeUntil?.let { text -> showInfoToast(text) }
    }
  }

  /**
   * Any non-null state, true or false, loads an ad; null means consent is still unresolved.
   */
  private fun onAdsStateChanged(state: Boolean?) {
    if (state != null) {
      adManager.loadAd()
    }
  }

  /**
   * Cancels all of the app's notifications and removes the task. finishAndRemoveTask skips the
   * overridden finish, so the activity really ends.
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onExitConfirm(dialog: MaterialDialog) {
    // The user clicked Confirm
    val notificationManager =
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancelAll()
    finishAndRemoveTask()
  }

  /**
   * Adding, deleting and updating a radio all clear the search field first, then update the
   * adapter and confirm with a toast naming the radio.
   */
  private fun onRadioAdded(radio: RadioSource) {
    binding.radiosContainer.searchBar.searchEditText.setText(with(AppConfig) { String.empty() })
    radioAdapter?.addOwnRadio(this, radio)
    radioAdapter?.notifyDataSetChanged()
    showInfoToast(radio.name + " " + getString(R.string.text_radio_added))
  }

  private fun onRadioDeleted(radio: RadioSource) {
    binding.radiosContainer.searchBar.searchEditText.setText(with(AppConfig) { String.empty() })
    radioAdapter?.removeOwnRadio(radio)
    radioAdapter?.notifyDataSetChanged()
    showInfoToast(radio.name + " " + getString(R.string.text_radio_deleted))
  }

  private fun onRadioUpdated(radio: RadioSource) {
    binding.radiosContainer.searchBar.searchEditText.setText(with(AppConfig) { String.empty() })
    radioAdapter?.notifyDataSetChanged()
    showInfoToast(radio.name + " " + getString(R.string.text_radio_updated))
  }

  /**
   * The consent dialog is dismissed and the rate prompt checked before the accepted value is
   * stored, and storing it triggers onAdsStateChanged. The analytics consent is then updated.
   */
  private fun onConsentAccepted(accepted: Boolean) {
    dialog?.dismiss()
    maybeShowRateDialog()
    settingsViewModel.adsState.value = accepted
    analytics.updateConsent(this)
  }

  /**
   * The consent provider hands back either purchased product ids as a list, or an Intent for a
   * purchase flow, which needs purchaseLauncher to have been registered.
   */
  private fun onConsentResult(obj: Any?) {
    when (obj) {
      is List<*> -> {
        onProductsPurchased(obj)
      }
      is Intent -> {
        purchaseLauncher!!.launch(obj)
      }
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onTimerSwitchToggled(button: CompoundButton, isChecked: Boolean) {
    radioViewModel.setVolumeDecreasing(isChecked)
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onTimerEditorAction(
    minutesEditText: TextInputEditText,
    v: TextView,
    actionId: Int,
    event: KeyEvent?
  ): Boolean {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      createTimerListener().invoke(minutesEditText)
    }
    return false
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onTimerButtonClick(minutesEditText: TextInputEditText, v: View) {
    AppConfig.hideKeyboard(minutesEditText, this)
  }

  private fun onTimerDialogDismissed(minutesEditText: TextInputEditText) {
    AppConfig.hideKeyboard(minutesEditText, this)
  }

  /**
   * Text that does not parse as an integer, such as "" or "abc", keeps the dialog open with a
   * toast. "15" sets 15 minutes and dismisses the dialog.
   */
  private fun onSleepTimerEntered(minutesEditText: TextInputEditText) {
    val minutes = minutesEditText.text.toString().toIntOrNull()
    if (minutes != null) {
      radioViewModel.setTimerMinutes(minutes)
      dialog?.dismiss()
    } else {
      showInfoToast(getString(R.string.text_invalid_number))
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onStopConfirmed(dialog: MaterialDialog) {
    radioViewModel.cancelTimer()
  }

  /**
   * Each entry is treated as a product id string. The shared dialog is dismissed after all have
   * been recorded.
   */
  private fun onProductsPurchased(products: List<*>) {
     for (product in products) {
        onInAppPurchased(product as String)
     }
     dialog?.dismiss()
  }

  private fun onBillingResult(result: ActivityResult) {
    billingHelper?.handleActivityResult(this, result) { obj ->
      if (obj is List<*>) {
        onProductsPurchased(obj)
      }
    }
  }

  /**
   * Only the three answers handled here have an effect; any other string is ignored. "true" and
   * "false" check the rate prompt and then store the consent state.
   */
  private fun onAdsStateSet(value: String) {
    when (value) {
      "showConsentDialog" -> showConsentDialog()
      "true" -> {
        maybeShowRateDialog()
        settingsViewModel.adsState.value = true
      }
      "false" -> {
        maybeShowRateDialog()
        settingsViewModel.adsState.value = false
      }
    }
  }

  /**
   * Records the purchase under "key_inapp_" plus the id, so "ads_removal" is saved as
   * "key_inapp_ads_removal" with value "1". That id also clears ad settings, hides all ads and
   * removes the list margins at once.
   */
  private fun onInAppPurchased(sku: String) {
    val pref = Preference("key_inapp_$sku", "1")
    pref.save()
    if ("ads_removal" == sku) {
      settingsViewModel.clearSettings()
      adManager.hideAll()
      val rv = binding.radiosContainer.rvRadios
      removeListMargins(rv)
    }
  }
  //endregion

  // Java forms of the search-field and volume-slider lambdas (app.radioinfo.EditorActionListener, SliderChangeListener)
  companion object {
    /**
     * Forwards to the instance method, dropping the view and key event, which the instance version
     * does not use.
     */
    @JvmStatic
    fun onSearchEditorAction(activity: MainActivity, searchLayout: LinearLayout, suggestionLayout: LinearLayout, optionsLayout: LinearLayout,
        radioNameEditText: TextInputEditText, suggestedRadioName: TextView, v: TextView?, actionId: Int, keyEvent: KeyEvent?) =
      activity.onSearchEditorAction(searchLayout, suggestionLayout, optionsLayout, radioNameEditText, suggestedRadioName, actionId)

    /**
     * Forwards to the instance handler, which ignores fromUser.
     */
    @JvmStatic
    fun onSliderChanged(activity: MainActivity, slider: Slider, value: Float, fromUser: Boolean) =
      activity.onSliderValueChanged(slider, value, fromUser)
  }
}
