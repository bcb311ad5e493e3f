/*
 * Holds the state behind the radio player screen: the loaded radios, the favourites-plus-current
 * list the user switches through, the current radio, quality, volume and a sleep timer.
 * Construction loads radios, picks a current radio, builds the selected list and resumes any timer
 * whose end time was persisted. When the timer finishes it either stops playback through a
 * media-button intent, or first lowers the music stream once a second on the main looper and then
 * stops and restores the saved volume. Radio editing, fuzzy lookup by name or website, alarm
 * creation and the rate-me rules share the same radio lists.
 */
package com.cylerex.skradio.viewModel

import analytics.Analytics
import analytics.AnalyticsFactory
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.media.AudioManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import org.apache.commons.text.similarity.LevenshteinDetailedDistance
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import app.alarm.Alarm
import app.alarm.Preference
import app.alarm.RadioSource
import app.radio.PlaybackUtils
import app.radio.PrefsStore
import app.radio.RadioUtils
import app.radio.AppConfig

class RadioViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Remaining sleep-timer milliseconds, where 0 means no timer; isTimerRunning dereferences it,
     * so it starts at 0 rather than null.
     */
    val timerRemaining = MutableLiveData<Long>(0L)
    /**
     * A percentage of the music stream range that PlaybackUtils converts to and from stream
     * indexes; setVolumeLevel writes it only when the value differs.
     */
    val volumeLevel = MutableLiveData(20)

    private val analytics: Analytics by lazy {
        AnalyticsFactory()
            .create(getApplication<Application>())
    }
    /**
     * Set together in stopTimer and read again by decreaseVolumeStep to reschedule the same task;
     * cancelVolumeStep removes whatever step is pending.
     */
    private var volumeStepTask: Runnable? = null
    private var handler: Handler? = null

    /**
     * Filled by loadRadios in init before any other code reads it, which the init order relies on.
     */
    private lateinit var radios: MutableList<RadioSource>

    fun getRadioById(id: Int): RadioSource? = RadioUtils.findRadioById(id, radios)

    /**
     * The favourite radios plus the current one, sorted with favouriteComparator; it is changed in
     * place and getSelectedRadios returns the same list, so callers see later changes.
     */
    private val selectedRadios = mutableListOf<RadioSource>()

    val currentRadio = MutableLiveData<RadioSource?>()

    private var timer: CountDownTimer? = null
    private var timerMinutes = 0
    private val highQuality = MutableLiveData<Boolean>(true)


    private var currentVolume = 0

    var audioSessionId = 0

    fun getRadios() = radios

    fun getSelectedRadios() = selectedRadios

    fun getCurrentRadioLive(): MutableLiveData<RadioSource?> {
        return currentRadio
    }

    private fun getCurrentRadio(): RadioSource? {
        return currentRadio.value
    }

    fun isHighQuality(): Boolean {
        return highQuality.value ?: true
    }

    private var volumeDecreasing = false

    private var bufferSize = 0

    /**
     * Reads the stored minutes only while the cached value is not positive, so a non-positive
     * stored value is read again on every call.
     */
    fun getTimerMinutes(): Int {
        if (timerMinutes <= 0) {
            timerMinutes = PrefsStore.INSTANCE.getTimerMinutes(getApplication<Application>())
        }
        return timerMinutes
    }

    /**
     * With no current radio this returns 0; otherwise it is whatever indexOfRadio reports for the
     * selected list.
     */
    fun getCurrentRadioIndex(): Int {
        val currentRadioLive = getCurrentRadio()
        return if (currentRadioLive != null) RadioUtils.indexOfRadio(
            getSelectedRadios(),
            currentRadioLive
        ) else 0
    }

    /**
     * The order matters: selectDefaultRadio needs radios loaded, and refreshSelectedRadios
     * dereferences currentRadio.value with !!, so it must run after a radio has been chosen.
     */
    init {
        loadRadios()
        selectDefaultRadio()
        refreshSelectedRadios()
        highQuality.value = PrefsStore.INSTANCE.isHighQuality(getApplication<Application>())
        // The preference is stored as a string; a non-numeric value throws NumberFormatException
        // during construction.
        bufferSize = Integer.parseInt(Preference("key_buffer_size").value)
        // setVolumeDecreasing also saves the preference, so this writes back the value it just
        // read.
        setVolumeDecreasing(Preference.getBoolean("key_is_timer_volume_decreasing"))
        resumeTimer()
    }

    private fun selectDefaultRadio() {
        // Fallback chain: the last saved id, then the recommended radio at position 1, then the
        // first radio; an empty list makes radios[0] throw.
        currentRadio.value = RadioUtils.findRadioById(
            PrefsStore.INSTANCE.getLastRadioId(),
            radios
        ) ?: radios.find { it.recommended && it.recommendedPosition == 1 } ?: radios[0]
    }

    private fun refreshSelectedRadios() {
        selectedRadios.clear()
        selectedRadios.addAll(radios.filter { it.favourite })
        // The current radio is kept even when it is not a favourite, so index lookups on the
        // selected list still find it.
        if (-1 == RadioUtils.indexOfRadio(selectedRadios, currentRadio.value!!)) {
            selectedRadios.add(currentRadio.value!!)
        }
        selectedRadios.sortWith(RadioSource.favouriteComparator())
    }

    fun loadRadios() {
        radios = RadioSource.loadAll().toMutableList()
    }

    private fun resumeTimer() {
        val currentTime = System.currentTimeMillis()
        // The stored value is an absolute end time in ms; stopTimer stores 0, which gives a
        // negative result and no resume. Example: end 10:30:00, now 10:20:00 gives 600000 ms left.
        val timerRemaining = PrefsStore.INSTANCE.getTimestamp(getApplication<Application>()) - currentTime
        if (timerRemaining > 0) {
            this@RadioViewModel.timerRemaining.value = timerRemaining
            startCountDown(timerRemaining)
        }
    }

    private fun startTimer(milis: Long) {
        val currentTime = System.currentTimeMillis()
        // Persists the absolute end time before counting, so a newly created view model can resume
        // the timer through resumeTimer.
        PrefsStore.INSTANCE.setTimestamp(getApplication<Application>(), currentTime + milis)
        startCountDown(milis)
    }

    /**
     * cancelTimer passes true and only the state is cleared; the countdown's onFinish passes
     * false, which ends playback directly or through the volume fade.
     */
    private fun stopTimer(aborted: Boolean) {
        timerRemaining.value = 0L
        PrefsStore.INSTANCE.setTimestamp(getApplication<Application>(), 0)
        volumeFading = false
        if (!aborted) {
            if (volumeDecreasing) {
                volumeFading = true
                // Remembers the percentage so restoreVolume can put the stream back after the
                // fade; 20 matches the initial volumeLevel.
                savedVolume = volumeLevel.value ?: 20
                val audioManager =
                    getApplication<Application>().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val streamType = AudioManager.STREAM_MUSIC
                // One counter shared by every run of the task, so the fade reschedules itself at
                // most 15 times.
                val stepCount = AtomicInteger()
                // Inside this lambda this is the view model, which decreaseVolumeStep uses to
                // reach handler, volumeStepTask and savedVolume.
                volumeStepTask = Runnable {
                    decreaseVolumeStep(audioManager, streamType, stepCount, this)
                }
                handler = Handler(Looper.getMainLooper())
                // The first volume step runs one second after the timer ends.
                handler!!.postDelayed(volumeStepTask!!, 1000)
                analytics.logEvent(getApplication<Application>(), "stop_timer_triggered")
            } else {
                endPlayback()
            }
        }
    }

    /**
     * Publishes the remaining time once per 1000 ms tick and calls stopTimer(false) on finish; it
     * holds the view model until the countdown ends or is cancelled.
     */
    internal class SleepCountDownTimer(millisInFuture: Long, private val viewModel: RadioViewModel) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            viewModel.timerRemaining.value = millisUntilFinished
        }

        override fun onFinish() {
            viewModel.stopTimer(false)
        }
    }


    private fun startCountDown(milis: Long) {
        // Cancels any earlier countdown first, so resuming and then setting a new timer never
        // leaves two countdowns firing onFinish.
        timer?.cancel()
        timer = SleepCountDownTimer(milis, this).start()
    }

    fun setTimerMinutes(minutes: Int) {
        if (minutes > 0) {
            // Example: 15 minutes gives 900000 ms; zero or negative minutes are ignored and any
            // running timer keeps going.
            val millis = minutes * 60000L
            startTimer(millis)
            timerMinutes = minutes
            PrefsStore.INSTANCE.setTimerMinutes(getApplication<Application>(), minutes)
            analytics.logEvent(getApplication<Application>(), "timer_minutes", "minutes", minutes)
        }
    }

    private fun updateCurrentRadio(radio: RadioSource?) {
        // Assigns only on a real change, so observers are not notified again for the same radio.
        if (radio != null && (currentRadio.value == null || radio != currentRadio.value)) {
            currentRadio.value = radio
        }
    }

    /**
     * Checks run in order: the per-session flag, the hidden preference, then the launch and age
     * rules. Example: 20 total launches gives 20 % 10 == 0 and shows; so does a last launch older
     * than 432000000 ms. Showing resets both counters, and the session flag ends up false even
     * when nothing is shown.
     */
    fun shouldShowRateMe(): Boolean {
        if (!rateMeEnabled)
            return false
        rateMeEnabled =
            Integer.parseInt(Preference("key_rateme_hidden").value) != 1
        if (!rateMeEnabled)
            return false
        rateMeEnabled = false //show only once per session
        val lastShown = java.lang.Long.parseLong(
            Preference("key_last_launch").value
        )
        val showAfterLaunch: Boolean =
            Integer.parseInt(
                Preference("key_total_launches")
                    .value
            ) % 10 == 0
        // five days
        val showAfterDays = System.currentTimeMillis() - lastShown > 432000000L
        val result = showAfterLaunch || showAfterDays
        if (result) {
            Preference("key_last_launch", System.currentTimeMillis().toString())
                .save()
            Preference("key_total_launches", "0").save()
        }
        return result
    }

    fun hideRateMe(): Preference {
        return Preference("key_rateme_hidden", "1").save()
    }

    /**
     * Null or the same radio is ignored; a radio missing from the selected list is appended
     * unsorted before it becomes current.
     */
    fun selectRadio(radio: RadioSource?) {
        if (radio != null && (currentRadio.value == null || radio != currentRadio.value)) {
            RadioUtils.containsEnabledRadio(selectedRadios)
            if (-1 == RadioUtils.indexOfRadio(selectedRadios, radio)) {
                selectedRadios.add(radio)
            }
            updateCurrentRadio(radio)
        }
    }

    private var rateMeEnabled = true

    fun setVolume(percentage: Int) {
        val changed: Boolean = setVolumeLevel(percentage)
        if (changed) {
            val audioManager =
                getApplication<Application>().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val streamType = AudioManager.STREAM_MUSIC
            // Converts the percentage to a stream index before writing it to the system.
            val result: Int = PlaybackUtils.percentToVolume(audioManager, percentage, streamType)
            PlaybackUtils.setVolume(audioManager, result, streamType)
        }
    }

    private var savedVolume = 0

    /**
     * Keeps the object returned by insert rather than the one built here; it joins radios but
     * enters the selected list only when selected.
     */
    fun addRadio(radioName: String?, audioLink: String?): RadioSource {
        val editedRadio = MyApplication.getComponent().insert(
            RadioSource(
                radioName, audioLink, audioLink,
                with(AppConfig) { String.empty() }, true
            )
        ) as RadioSource
        radios.add(editedRadio)
        return editedRadio
    }

    /**
     * Edits the radio in place and gives both quality URLs the same link. If the radio is in the
     * selected list, clearing currentRadio first lets selectRadio pass its change check, so
     * observers get the edited radio and it becomes current.
     */
    fun updateRadio(
        radio: RadioSource,
        radioName: String?,
        audioLink: String?
    ): RadioSource {
        val pos = RadioUtils.indexOfRadio(selectedRadios, radio)
        radio.name = radioName
        radio.lowQualityUrl = audioLink
        radio.highQualityUrl = audioLink
        MyApplication.getComponent().update(radio)
        if (-1 != pos) {
            selectedRadios[pos] = radio
            currentRadio.value = null
            selectRadio(radio)
        }
        return radio
    }

    /**
     * Without a RadioSource the query checks the name alone; with one, its own id is excluded so
     * keeping its current name is not a clash. A non-null result means the name is taken.
     */
    fun isRadioNameTaken(radioName: String, radio: Any?): Boolean {
        var excludeClause = with(AppConfig) { String.empty() }
        var args = arrayOf(radioName)
        if (radio is RadioSource) {
            args = arrayOf(radioName, radio.sourceId.toString())
            excludeClause = " AND id_radio_source <> ?"
        }
        return MyApplication.getComponent().queryString(
            "SELECT id_radio_source FROM radio_sources WHERE name = ?" + excludeClause,
            args
        ) != null
    }

    /**
     * Copies only the favourite flag from the stored rows onto the in-memory radios, then rebuilds
     * the selected list from those flags.
     */
    fun reloadFavourites() {
        for (storedRadio in RadioSource.loadAll()) {
            RadioUtils.findRadioById(storedRadio.sourceId, radios)?.favourite = storedRadio.favourite
        }
        refreshSelectedRadios()
    }

    fun sortSelectedRadios() {
        selectedRadios.sortWith(RadioSource.favouriteComparator())
    }

    /**
     * Builds the alarm for the current radio and inserts it with seven schedule entries, 0 through
     * 6; returns null when no radio is current.
     */
    fun createAlarm(hour: Int, minute: Int): Alarm? {
        val radio = this.currentRadio.value
        if (radio != null) {
            val spec = Alarm(
                0,
                with(AppConfig) { String.empty() },
                true,
                false,
                false,
                30,
                radio.sourceId,
                hour,
                minute,
                10
            )
            spec.insertWithSchedules(arrayOf(0, 1, 2, 3, 4, 5, 6))
            PrefsStore.INSTANCE.setAlarmTime(getApplication<Application>(), hour, minute)
            return spec
        }

        return null
    }

    private var rateRequested = false

    fun findClosestRadio(radioName: String?, maxDistance: Int): RadioSource? {
        val radioSource: RadioSource? = findClosestByName(radioName, maxDistance)
        // The name match wins; the same text is retried against website URLs only when no name is
        // close enough.
        return radioSource ?: findClosestByUrl(radioName, maxDistance)
    }

    private fun findClosestByUrl(url: String?, maxDistance: Int): RadioSource? {
        // Stop words are removed as plain substrings from both sides, so every slash is stripped
        // too.
        val stopWords = arrayOf("http", "https", "www", "/")
        val normalizedQuery = normalizeQuery(url, stopWords)
        val stringDistance = LevenshteinDetailedDistance()
        var closestRadio: RadioSource? = null
        var minDistance = Integer.MAX_VALUE
        for (radio in radios.filter { !it.website.isNullOrEmpty() }) {
                val normalizedValue = normalizeQuery(radio.website, stopWords)
                val currentDistance =
                    stringDistance.apply(normalizedValue, normalizedQuery).distance
                // Strict comparison keeps the earlier radio on a tie.
                if (minDistance > currentDistance) {
                    minDistance = currentDistance
                    closestRadio = radio
                }
        }
        // Example: a best distance of 3 with maxDistance 2 gives null.
        return if (minDistance <= maxDistance) closestRadio else null
    }

    private fun findClosestByName(radioName: String?, maxDistance: Int): RadioSource? {
        // The localised title_source text is removed from both the query and each radio name
        // before comparing.
        val stopWords = arrayOf(
            getApplication<Application>().getString(R.string.title_source)
        )
        val normalizedQuery = normalizeQuery(radioName, stopWords)
        val stringDistance = LevenshteinDetailedDistance()
        var closestRadio: RadioSource? = null
        var minDistance = Int.MAX_VALUE
        for (radio in radios) {
            val normalizedValue = normalizeQuery(radio.name, stopWords)
            val currentDistance =
                stringDistance.apply(normalizedValue, normalizedQuery).distance
            if (minDistance > currentDistance) {
                minDistance = currentDistance
                closestRadio = radio
            }
        }
        return if (minDistance <= maxDistance) closestRadio else null
    }

    /**
     * Normalises with normalizeForSearch, lowercases in the default locale, then deletes each stop
     * word wherever it occurs, even inside words.
     */
    private fun normalizeQuery(
        query: String?,
        stopWords: Array<String>
    ): String {
        val asciiString = RadioUtils.normalizeForSearch(query)
        var normalizedQuery = asciiString.lowercase(Locale.getDefault())
        for (word in stopWords) {
            normalizedQuery = normalizedQuery.replace(word, with(AppConfig) { String.empty() })
        }
        return normalizedQuery
    }

    private var fullAlarmsPref: Preference? = null
    private var premiumPref: Preference? = null

    /**
     * Caches the Preference objects until reset clears them; premium is true if either value
     * parses to 1, and a non-numeric value throws.
     */
    fun isPremium(): Boolean {
        if (fullAlarmsPref == null) {
            fullAlarmsPref = Preference("key_inapp_full_alarms")
        }
        if (premiumPref == null) {
            premiumPref = Preference("key_inapp_premium")
        }
        return (Integer.parseInt(fullAlarmsPref!!.value) == 1) || (Integer.parseInt(
            premiumPref!!.value
        ) == 1)
    }

    /**
     * Pulls the system stream volume into volumeLevel without writing anything back to the system,
     * unlike setVolume.
     */
    fun syncVolumeFromSystem() {
        val application = getApplication<Application>()
        val audioManager =
            application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamType = AudioManager.STREAM_MUSIC
        val result = audioManager.getStreamVolume(streamType)
        val percentage = PlaybackUtils.volumeToPercent(audioManager, result, streamType)
        setVolumeLevel(percentage)
    }

    fun hasAlarms(): Boolean {
        val alarms: List<Alarm> = Alarm.queryActive()
        return alarms.isNotEmpty()
    }

    fun isRateRequested(): Boolean {
        return rateRequested
    }

    fun getHighQuality(): MutableLiveData<Boolean> {
        return highQuality
    }

    fun isTimerRunning(): Boolean = timerRemaining.value!! > 0L

    fun isVolumeDecreasing(): Boolean {
        return volumeDecreasing
    }

    fun getBufferSize(): Int {
        return bufferSize
    }

    fun getCurrentVolume(): Int {
        return currentVolume
    }

    fun cancelVolumeStep() {
        if (volumeStepTask != null) {
            handler?.removeCallbacks(volumeStepTask!!)
        }
    }

    /**
     * Returns whether the level changed; setVolume uses this to skip the system call when it did
     * not.
     */
    fun setVolumeLevel(newLevel: Int): Boolean {
        val currentVolLevel = volumeLevel.value
        if (currentVolLevel == null || currentVolLevel != newLevel) {
            volumeLevel.value = newLevel
            return true
        }
        return false
    }

    fun setCurrentVolume(value: Int) {
        currentVolume = value
    }

    fun setBufferSize(value: Int) {
        bufferSize = value
    }

    fun setVolumeDecreasing(value: Boolean) {
        volumeDecreasing = value
        Preference("key_is_timer_volume_decreasing", if (volumeDecreasing) "1" else "0").save()
    }

    fun setRateRequested(value: Boolean) {
        rateRequested = value
    }

    /**
     * Flips and saves the favourite flag without re-sorting the selected list, and returns the
     * current radio or null.
     */
    fun toggleLike(): RadioSource? {
        getCurrentRadio()?.saveFavourite(!getCurrentRadio()!!.favourite)

        analytics.logEvent(getApplication<Application>(), "radio_liked")

        return getCurrentRadio()
    }

    // Remembers the current radio for the next launch
    fun saveCurrentRadio(): Unit {
        getCurrentRadio()?.let {
            PrefsStore.INSTANCE.setLastRadioId(getApplication<Application>(), it.sourceId)
        }
    }

    /**
     * Flips only the LiveData value; this method does not write it to PrefsStore, which init
     * reads.
     */
    fun toggleHighQuality(): Boolean {
        highQuality.value = (!isHighQuality())
        return isHighQuality()
    }

    /**
     * When the radio is in the selected list it is removed and currentRadio cleared, so
     * selectRadio sets a new one: the previous current if it differs, else the first selected,
     * else the first other radio, which throws if none exists. The radio is then removed from
     * radios and from storage.
     */
    fun deleteRadio(toDeleteRadio: RadioSource?) {
        val selectedRadiosPos = RadioUtils.indexOfRadio(selectedRadios, toDeleteRadio!!)
        if (-1 != selectedRadiosPos) {
            selectedRadios.removeAt(selectedRadiosPos)
            // Replace current radio selection if it was the one deleted, else select it again
            val current = currentRadio.value?.takeIf { it != toDeleteRadio }
            currentRadio.value = null
            selectRadio(
                current ?: if (selectedRadios.size > 0) selectedRadios[0] else radios.first { it != toDeleteRadio }
            )
        }
        val radiosPos = RadioUtils.indexOfRadio(radios, toDeleteRadio)
        if (-1 != radiosPos) {
            radios.removeAt(radiosPos)
        }
        MyApplication.getComponent().delete(toDeleteRadio)
    }

    // Cancels the alarms set from the main screen
    fun deleteActiveAlarms() {
        Alarm.queryActive().forEach { it.delete() }
    }

    /**
     * The next isPremium call creates fresh Preference objects and reads the values again.
     */
    fun reset() {
        premiumPref = null
        fullAlarmsPref = null
    }

    /**
     * Removes any pending fade step when the view model goes away.
     */
    override fun onCleared() {
        super.onCleared()
        cancelVolumeStep()
    }

    companion object Statics {

        /**
         * Shared by all instances; stopTimer sets it true when a fade starts, and restoreVolume
         * sets it false again.
         */
        @JvmField
        var volumeFading = false

        /**
         * Lowers the stream one step per call. Example: at volume 8 it keeps stepping each second
         * while the volume stays above 1 and at most 15 steps have run, then stops playback and
         * restores the volume a second later. A SecurityException stops playback at once.
         */
        private fun decreaseVolumeStep(
            audioManager: AudioManager,
            streamType: Int,
            stepCount: AtomicInteger,
            viewModel: RadioViewModel
        ) {
            try {
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, 0)
                val currentVolume = audioManager.getStreamVolume(streamType)
                // Because of short-circuiting, the counter grows only while the volume is still
                // above 1.
                if (currentVolume > 1 && stepCount.incrementAndGet() <= 15) {
                    viewModel.handler!!.postDelayed(viewModel.volumeStepTask!!, 1000)
                } else {
                    // Stop playback, then restore the saved volume
                    viewModel.endPlayback()
                    Handler(Looper.getMainLooper()).postDelayed({
                        restoreVolume(
                            audioManager,
                            viewModel,
                            streamType
                        )
                    }, 1000)
                }
            } catch (e: SecurityException) {
                viewModel.endPlayback()
                viewModel.analytics.logEvent(viewModel.getApplication<Application>(), "volume_decrease_failed")
            }
        }

        /**
         * Converts the saved percentage back to a stream index and ends the fade state.
         */
        private fun restoreVolume(
            audioManager: AudioManager,
            viewModel: RadioViewModel,
            streamType: Int
        ) {
            val volume = PlaybackUtils.percentToVolume(
                audioManager,
                viewModel.savedVolume,
                streamType
            )
            PlaybackUtils.setVolume(audioManager, volume, streamType)
            volumeFading = false
        }
    }


    /**
     * Sends a stop media-button intent; a null intent or a canceled one logs timer_end_failed, and
     * the return inside run leaves endPlayback.
     */
    private fun endPlayback() {
        try {
            val intent: PendingIntent = PlaybackUtils.buildMediaButtonIntent(
                getApplication<Application>(),
                PlaybackStateCompat.ACTION_STOP
            )
                ?: run {
                    analytics.logEvent(getApplication<Application>(), "timer_end_failed")
                    return
                }
            intent.send()
        } catch (ce: PendingIntent.CanceledException) {
            analytics.logEvent(getApplication<Application>(), "timer_end_failed")
        }
    }

    /**
     * Cancels the countdown, then clears the remaining time and stored end time without ending
     * playback or fading.
     */
    fun cancelTimer() {
        timer?.cancel()
        stopTimer(true)
    }

}
