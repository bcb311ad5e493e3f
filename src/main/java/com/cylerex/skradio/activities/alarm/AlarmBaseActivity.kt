/*
 * Drives an alarm editing screen: it observes the alarm from AlarmViewModel, pushes each field
 * into the views under binding.header, and sends every user edit (name, postpone minutes, volume,
 * switches, weekdays, radio, time) back to the view model. Data flows one way into the views
 * through bindAlarm, and back through listeners that call the view model's setters. A subclass
 * must assign binding before calling initViews or setupClickListeners, because every view access
 * and the lazy ad controller read it. The radio picker dialog and its adapter are shared fields
 * that the search watcher and the click handler both read. Ads are created lazily, loaded at the
 * end of initViews and torn down in onDestroy.
 */
package com.cylerex.skradio.activities.alarm

import app.ads.AdProvider
import ads.AdProviderFactory
import ads.display.AdSlotController
import ads.display.Dialogs
import ads.display.RadioAdapter
import ads.display.ThemeColor
import app.alarm.Alarm
import app.radio.AppConfig
import app.radio.RadioUtils
import app.radio.ThemeManager
import app.ui.binding.AdSmallItemBinding
import app.ui.binding.SettingsFormBinding
import util.ToastHelper
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cylerex.skradio.R
import com.cylerex.skradio.viewModel.AdsViewModel
import com.cylerex.skradio.viewModel.AlarmViewModel
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlin.math.roundToInt

abstract class AlarmBaseActivity : AppCompatActivity() {
    /**
     * Assigned by subclasses; reading it before assignment throws
     * UninitializedPropertyAccessException, and that includes the first access to adController.
     */
    protected lateinit var binding: AdSmallItemBinding
    /**
     * Kept so showToast can cancel the previous toast, which stops warnings from piling up while
     * the slider is dragged above the threshold.
     */
    private var toast: Toast? = null
    /**
     * Replaced each time showRadioPicker runs, and read by setupDialogSearch and onRadioSelected.
     */
    private var dialog: Dialog? = null
    /**
     * Rebuilt with each picker opening; the search watcher dereferences it with !!, so it must be
     * set before setupDialogSearch runs.
     */
    private var radiosAdapter: RadioAdapter? = null
    protected val alarmViewModel by viewModels<AlarmViewModel>()
    val adSource: AdProvider by lazy {
        createAdSource(this)
    }
    /**
     * Created on first access, which is the loadAd call in initViews; creation also forces
     * adSource and reads binding.adView.
     */
    private val adController: AdSlotController by lazy {
        createAdController(this)
    }
    protected val adViewModel by viewModels<AdsViewModel>()

    private fun onWednesdayClicked(view: View) {
        toggleDay(view)
    }

    private fun onThursdayClicked(view: View) {
        toggleDay(view)
    }

    private fun onFridayClicked(view: View) {
        toggleDay(view)
    }

    private fun onSaturdayClicked(view: View) {
        toggleDay(view)
    }

    private fun onSundayClicked(view: View) {
        toggleDay(view)
    }

    private fun onRadioLabelClicked(v: View) {
        showRadioPicker()
    }

    private fun onRadioTextClicked(v: View) {
        showRadioPicker()
    }

    private fun onRadioIconClicked(v: View) {
        showRadioPicker()
    }

    private fun onPostponeTextClicked(v: View) {
        showPostponeInput()
    }

    private fun onPostponeFieldClicked(v: View) {
        showPostponeInput()
    }

    private fun onNameClicked(v: View) {
        showNameInput()
    }

    private fun onTimeTextClicked(v: View) {
        showTimePicker()
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Does nothing when no dialog exists, so showRadioPicker creates the dialog and adapter before
     * calling this. The !! lookups throw if the dialog layout lacks the search field or its
     * layout.
     */
    private fun setupDialogSearch() {
        dialog?.let { dialog ->
            val editText = dialog.findViewById<TextInputEditText>(R.id.dialog_search)!!
            val textInputLayout = dialog.findViewById<TextInputLayout>(R.id.menu)!!
            // Hidden at start because the search field opens empty; onTextChanged shows the icon
            // once any text is typed.
            textInputLayout.isEndIconVisible = false
            textInputLayout.setEndIconOnClickListener { view ->
                clearSearchText(editText, view)
            }
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // NOOP
                }

                // Each keystroke re-filters the shared adapter. An empty string hides the clear
                // icon and passes "" to the filter.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val filter = s.toString()
                    val input = dialog.findViewById<TextInputLayout>(R.id.menu)
                    input?.isEndIconVisible = filter.isNotEmpty()
                    val adapter = radiosAdapter
                    adapter!!.filter.filter(filter)
                }

                override fun afterTextChanged(s: Editable) {
                    // NOOP
                }
            })
        }
    }

    /**
     * Clearing fires onTextChanged with empty text, which hides the icon again and resets the
     * filter.
     */
    private fun clearSearchText(editText: TextInputEditText, view: View?) {
        editText.text?.clear()
    }

    /**
     * The listener is attached before isChecked is assigned, so the assignment fires
     * onRepeatToggled whenever the state changes, writing the same value back to the view model.
     * jumpDrawablesToCurrentState skips the toggle animation on rebinds.
     */
    private fun setRepeatState(repeat: Boolean) {
        val settings = binding.header
        settings.enableSwitch.setOnCheckedChangeListener { button, isChecked ->
            onRepeatToggled(settings, button, isChecked)
        }
        settings.enableSwitch.isChecked = repeat
        settings.enableSwitch.jumpDrawablesToCurrentState()
        settings.flow.visibility = if (repeat) View.VISIBLE else View.GONE
    }

    private fun onRepeatToggled(settings: SettingsFormBinding, button: CompoundButton, isChecked: Boolean) {
        alarmViewModel.setRepeating(isRepeating = isChecked)
        settings.flow.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Looks up a picker already shown under the tag used by showTimePicker and hands it the view
     * model's current listener. Nothing happens when no such fragment is attached.
     */
    private fun updateTimePicker() {
        (this.supportFragmentManager.findFragmentByTag("RadioStartTimepicker") as TimePickerDialog?)?.setOnTimeSetListener(
            alarmViewModel.getTimeSetListener()
        )
    }

    /**
     * Runs on every alarm emission. A null name becomes an empty field. The radio label is updated
     * only when a source exists, otherwise it keeps its previous text. Day views read the selected
     * days from the view model rather than from the alarm.
     */
    private fun bindAlarm(alarm: Alarm?) {
        if (alarm == null) return
        // prevent null states
        setActiveState(alarm.isActive())
        setAlarmName(alarm.getName() ?: "")
        setSliderValue(alarm.getVolume())
        updateTimePicker()
        alarm.getRadioSource()?.let { setRadioName(it.name) }
        setTime(alarm.getHour(), alarm.getMinute())
        updateDayViews(alarmViewModel.getSelectedDays())
        setPostponeMinutes(alarm.getPostponeMins())
        setIncreasingVolume(alarm.isIncreasingVolume())
        setRepeatState(alarm.isRepeating())
    }

    /**
     * setSliderValue also triggers this with fromUser false, which writes the volume back without
     * a toast. The warning needs a user drag to 70 or more. Rounding maps 69.6 to 70 and 69.4 to
     * 69.
     */
    private fun handleSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser && value >= 70f) {
            val message: String = getString(R.string.volume_warning)
            showToast(message = message)
        }
        val volume = value.roundToInt()
        alarmViewModel.setVolume(volume = volume)
    }

    /**
     * True (previewing) tints the preview icon with the main foreground colour, false with the
     * secondary button colour. Both colours are resolved from theme names through ThemeManager.
     */
    private fun applyIconTint(isEnabled: Boolean) {
        binding.header.iconEnd.clearColorFilter()
        val color = if (isEnabled) {
            ContextCompat.getColor(
                this,
                ThemeManager.INSTANCE.getThemeColorId(ThemeColor.main_foreground_color.toString())
            )
        } else {
            ContextCompat.getColor(
                this,
                ThemeManager.INSTANCE.getThemeColorId(ThemeColor.button_secondary_color.toString())
            )
        }
        binding.header.iconEnd.setColorFilter(color)
    }

    private fun onPreviewClicked(v: View) {
        alarmViewModel.previewAlarm()
    }

    /**
     * The view's tag holds the day index. A selected day is removed from a copy of the list; an
     * unselected one is appended by growing the array by one slot. Example: with [0, 2] selected,
     * tapping tag 4 gives [0, 2, null] and then [0, 2, 4]; tapping tag 2 gives [0]. Only the
     * tapped day's view is redrawn.
     */
    private fun toggleDay(v: View) {
        val day = v.tag.toString()
            .toInt()
        val selectedDays = alarmViewModel.getSelectedDays()!!
        var setArray: Array<Int?>? = null
        if (selectedDays.contains(day)) {
            setArray = selectedDays.toMutableList().apply {
                remove(day)
            }.toTypedArray()
        } else {
            setArray = selectedDays.copyOf(selectedDays.size + 1)
            setArray[setArray.size - 1] = day
        }
        setArray?.let { daysArray ->
            alarmViewModel.setSelectedDays(daysArray.toList().toTypedArray())
            updateDayView(day, daysArray.toList().toTypedArray())
        }
    }

    /**
     * Builds a new adapter over the view model's radio list each time. The order matters: the
     * adapter and dialog must exist before setupDialogSearch wires the search field to them.
     */
    private fun showRadioPicker() {
        val list = alarmViewModel.getRadioSources()
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_list, null)
        val radioList = contentView.findViewById<RecyclerView>(R.id.recyclerView)!!
        radiosAdapter = RadioAdapter(list, createRadioClickListener(), this)
        AppConfig.setupRecyclerView(radioList, radiosAdapter!!, this)
        dialog = Dialogs.helpers.createViewDialog(this, contentView)
        setupDialogSearch()
    }

    private fun showTimePicker() {
        // Reads the hour and minute back from the text that setTime writes, so "07:05" splits into
        // 7 and 5. Any other format breaks the destructuring or toInt.
        val (hour, minute) = binding.header.status.text.split(":")
        val timePickerDialog = TimePickerDialog.newInstance(
            alarmViewModel.getTimeSetListener(),
            hour.toInt(),
            minute.toInt(),
            true
        )
        if (AppConfig.isDarkMode(this)) {
            timePickerDialog.setThemeDark(true)
        }
        timePickerDialog.setTitle(getString(R.string.wake_at))
        timePickerDialog.setAccentColor(
            ContextCompat.getColor(
                this,
                ThemeManager.INSTANCE.getThemeColorId(ThemeColor.primary_regular_color.toString())
            )
        )
        timePickerDialog.setOkColor(ContextCompat.getColor(this, R.color.secondary_color))
        timePickerDialog.setCancelColor(ContextCompat.getColor(this, R.color.secondary_color))
        // This tag is the one updateTimePicker searches for.
        timePickerDialog.show(supportFragmentManager, "RadioStartTimepicker")
    }

    private fun showNameInput() {
        val nameInput = binding.header.nameInput
        AppConfig.showKeyboard(nameInput, this)
    }

    private fun showPostponeInput() {
        val postponeInput = binding.header.valueInput
        AppConfig.showKeyboard(postponeInput, this)
    }

    private fun createRadioClickListener(): View.OnClickListener {
        return View.OnClickListener { v -> onRadioSelected(v) }
    }

    /**
     * Each row view's tag holds its RadioViewHolder. The chosen radio is stored in the view model
     * and the picker closes.
     */
    private fun onRadioSelected(v: View) {
        val radio = (v.tag as RadioAdapter.RadioViewHolder).radio
        alarmViewModel.setRadioSource(radio!!)
        dialog?.dismiss()
    }

    private fun setAlarmName(name: String) {
        binding.header.nameInput.setText(name)
    }

    /**
     * A selected day gets the circle background, the primary dark colour and a "selected" content
     * description with the full weekday name. An unselected day clears its background with
     * resource 0 and uses the foreground colour.
     */
    private fun updateDayView(day: Int, dayArray: Array<Int?>) {
        val view = getDayTextView(day)
        if (dayArray.contains(day)) {
            view.background = ContextCompat.getDrawable(this, R.drawable.day_circle)
            view.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    ThemeManager.INSTANCE.getThemeColorId(ThemeColor.primary_dark_color.toString())
                )
            )
            view.contentDescription = getString(R.string.day_selected, getWeekdayName(day))
        } else {
            view.setBackgroundResource(0)
            view.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    ThemeManager.INSTANCE.getThemeColorId(ThemeColor.main_foreground_color.toString())
                )
            )
            view.contentDescription =
                getString(R.string.day_not_selected, getWeekdayName(day))
        }
    }

    /**
     * Zero-padded 24-hour text, for example 7 and 5 become "07:05"; showTimePicker parses this
     * exact shape.
     */
    private fun setTime(hour: Int, minute: Int) {
        binding.header.status.text =
            String.format("%02d:%02d", hour, minute)
    }

    /**
     * Sets short labels and selection state for indexes 0 to 6; a null selection from the view
     * model throws at the !!.
     */
    private fun updateDayViews(selectedDays: Array<Int?>?) {
        for (dayOfWeek in 0..6) {
            val view = getDayTextView(dayOfWeek)
            view.text = RadioUtils.getShortWeekdayName(dayOfWeek)
            updateDayView(dayOfWeek, selectedDays!!)
        }
    }

    private fun setPostponeMinutes(minutes: Int) {
        binding.header.valueInput.setText(minutes.toString())
    }

    private fun setRadioName(name: String) {
        binding.header.unit.text = name

    }

    private fun setSliderValue(value: Int) {
        binding.header.volumeSlider.value = value.toFloat()
    }

    /**
     * Indexes 0 to 5 map to their own views; 6 and any other value fall through to the error view,
     * which setupClickListeners wires as Sunday.
     */
    private fun getDayTextView(day: Int): TextView {
        return when (day) {
            0 -> binding.header.hint
            1 -> binding.header.footer
            2 -> binding.header.counter
            3 -> binding.header.detail
            4 -> binding.header.note
            5 -> binding.header.tag
            else -> binding.header.error
        }
    }

    /**
     * For example, 6 maps to Calendar.SUNDAY (1) and reads weekdays[1] in the default locale.
     * Out-of-range indexes read element 0.
     */
    private fun getWeekdayName(day: Int): String {
        // Map our day index (0 = Monday) to Java's `Calendar` constants (1 = Sunday)
        val adjustedDay = when (day) {
            0 -> Calendar.MONDAY
            1 -> Calendar.TUESDAY
            2 -> Calendar.WEDNESDAY
            3 -> Calendar.THURSDAY
            4 -> Calendar.FRIDAY
            5 -> Calendar.SATURDAY
            6 -> Calendar.SUNDAY
            else -> 0
        }

        val dfs = DateFormatSymbols()
        return dfs.weekdays[adjustedDay]
    }

    /**
     * Same pattern as setRepeatState: the listener is attached before the state is assigned, so a
     * changed value is echoed back to setActive.
     */
    private fun setActiveState(isEnabled: Boolean) {
        val switch = binding.header.muteSwitch
        switch.setOnCheckedChangeListener { button, isChecked ->
            onActiveToggled(button, isChecked)
        }
        switch.isChecked = isEnabled
        switch.jumpDrawablesToCurrentState()
    }

    private fun onActiveToggled(button: CompoundButton?, isChecked: Boolean) {
        alarmViewModel.setActive(isChecked)
    }

    /**
     * With increasing volume on, the fixed-volume caption, slider and preview icon are hidden.
     * onIncreasingVolumeToggled repeats this visibility logic for user toggles, so the two must be
     * changed together.
     */
    private fun setIncreasingVolume(isEnabled: Boolean) {
        val settings = binding.header
        settings.loopSwitch.setOnCheckedChangeListener { button, isChecked ->
            onIncreasingVolumeToggled(settings, button, isChecked)
        }
        settings.loopSwitch.isChecked = isEnabled
        settings.loopSwitch.jumpDrawablesToCurrentState()
        if (isEnabled) {
            settings.caption.visibility = View.GONE
            settings.volumeSlider.visibility = View.GONE
            settings.iconEnd.visibility = View.GONE
        } else {
            settings.caption.visibility = View.VISIBLE
            settings.volumeSlider.visibility = View.VISIBLE
            settings.iconEnd.visibility = View.VISIBLE
        }
    }

    private fun onIncreasingVolumeToggled(
        settings: SettingsFormBinding,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        alarmViewModel.setIncreasingVolume(isChecked)
        if (isChecked) {
            settings.caption.visibility = View.GONE
            settings.volumeSlider.visibility = View.GONE
            settings.iconEnd.visibility = View.GONE
        } else {
            settings.caption.visibility = View.VISIBLE
            settings.volumeSlider.visibility = View.VISIBLE
            settings.iconEnd.visibility = View.VISIBLE
        }
    }

    private fun onMondayClicked(view: View) {
        toggleDay(view)
    }

    private fun onTuesdayClicked(view: View) {
        toggleDay(view)
    }

    /**
     * Subclasses call this after assigning binding. Both observers are tied to this activity's
     * lifecycle, so bindAlarm and applyIconTint run only while it is active.
     */
    protected fun initViews() {
        val observer = Observer<Alarm?> { data ->
            bindAlarm(data)
        }
        alarmViewModel.getAlarmLiveData().observe(this, observer)
        // If the label's layout uses marquee ellipsizing, the selected state is what lets the long
        // radio name scroll.
        binding.header.unit.isSelected = true
        binding.header.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // NOOP
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The trim predicate drops leading and trailing spaces and control characters
                // before the name is stored.
                alarmViewModel.setName(charSequence.toString().trim { it <= ' ' })
            }

            override fun afterTextChanged(editable: Editable) {
                // NOOP
            }
        })
        binding.header.valueInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // NOOP
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Empty or non-numeric text falls back to 10. Clearing the field sends 10, while
                // "15" sends 15.
                val postpone = try {
                    charSequence.toString().toInt()
                } catch (e: NumberFormatException) {
                    10
                }
                alarmViewModel.setPostponeMins(postpone)
            }

            override fun afterTextChanged(editable: Editable) {
                // NOOP
            }
        })
        binding.header.volumeSlider.addOnChangeListener { slider, value, fromUser ->
            handleSliderChange(slider, value, fromUser)
        }
        val observer2 = Observer<Boolean> { isEnabled ->
            applyIconTint(isEnabled = isEnabled)
        }
        alarmViewModel.getPreviewingLiveData().observe(this, observer2)
        binding.header.iconEnd.setOnClickListener {
            onPreviewClicked(it)
        }
        // This first access creates adController and adSource, so it comes after the views are set
        // up and binding is assigned.
        adController.loadAd()
    }

    /**
     * Only one toast is kept: the old one is cancelled before the new one is created and shown.
     */
    private fun showToast(message: String) {
        toast?.cancel()
        toast = ToastHelper.makeToast(
            this,
            message
        )
        toast?.show()
    }

    /**
     * Open so subclasses can add listeners. Three views open the radio picker, two focus the
     * postpone field, and one focuses the name field.
     */
    protected open fun setupClickListeners() {
        binding.imageOne.setOnClickListener {
            onBackClicked(
                it
            )
        }
        // startTime
        binding.header.status.setOnClickListener {
            onTimeTextClicked(
                it
            )
        }

        // dayHolder
        binding.header.hint.setOnClickListener {
            onMondayClicked(
                it
            )
        }
        binding.header.footer.setOnClickListener {
            onTuesdayClicked(
                it
            )
        }
        binding.header.counter.setOnClickListener {
            onWednesdayClicked(
                it
            )
        }
        binding.header.detail.setOnClickListener {
            onThursdayClicked(
                it
            )
        }
        binding.header.note.setOnClickListener {
            onFridayClicked(
                it
            )
        }
        binding.header.tag.setOnClickListener {
            onSaturdayClicked(
                it
            )
        }
        binding.header.error.setOnClickListener {
            onSundayClicked(
                it
            )
        }

        // radio
        binding.header.unit.setOnClickListener {
            onRadioLabelClicked(
                it
            )
        }
        binding.header.badge.setOnClickListener {
            onRadioTextClicked(
                it
            )
        }
        binding.header.iconStart.setOnClickListener {
            onRadioIconClicked(
                it
            )
        }

        // postpone
        binding.header.value.setOnClickListener {
            onPostponeTextClicked(
                it
            )
        }
        binding.header.summary.setOnClickListener {
            onPostponeFieldClicked(
                it
            )
        }

        // name
        binding.header.subtitle.setOnClickListener {
            onNameClicked(
                it
            )
        }
    }

    /**
     * Factories used by the lazy fields. They take the activity explicitly, so each reads that
     * activity's binding and view models.
     */
    companion object {
        private fun createAdController(activity: AlarmBaseActivity): AdSlotController =
            AdSlotController(activity, activity.adViewModel, activity.adSource).apply {
                // Attaches the controller to the ad container and content layout in binding;
                // binding must already be assigned.
                initialize(
                    activity.binding.adView,
                    activity.binding.contentLayout,
                )
            }

        private fun createAdSource(activity: AlarmBaseActivity): AdProvider =
            AdProviderFactory().create(activity)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy while the activity's views still exist. It also touches the
        // lazy controller, creating it if initViews never ran.
        adController.destroyNativeAd()
        super.onDestroy()
    }
}
