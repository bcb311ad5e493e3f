package com.cylerex.skradio.viewModel

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.RadioRepository
import app.alarm.RadioSource
import app.radio.PlaybackUtils
import com.cylerex.skradio.R
import com.cylerex.skradio.model.Social
import com.cylerex.skradio.network.responsePOJO.RadioInfoDataPOJO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import w4.ApiClient
import w4.RadioService

// The radio info screen's station: its details from the database, brought up to date from the radio server
// (description, news, listening position, kept in the database), and what its stream tells (bitrate, song)
class RadioInfoViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Every assignment counts as a change, so setting the same RadioSource again after save()
     * still updates observers.
     */
    val stationView = mutableStateOf<RadioSource?>(null, neverEqualPolicy()) // the same station, newly detailed
    val highQualityView = mutableStateOf(true) // high quality
    val descriptionView = mutableStateOf("") // description
    val newsView = mutableStateOf("") // news
    val socialsView = mutableStateOf(listOf<Social>())
    val bitrateTextView = mutableStateOf("")
    val qualityNameView = mutableStateOf("")
    val streamUrlView = mutableStateOf("")
    val songsView = mutableStateOf(listOf<String>())
    val positionStateView = mutableIntStateOf(0)
    val favoriteStateView = mutableStateOf(false)
    val detailsLoadedView = mutableStateOf(false) // the server's details arrived
    val loadingView = mutableStateOf(true) // loading

    private var streamUrl = ""

    fun start(radioId: Int, highQuality: Boolean) {
        // The same station again keeps what is already loaded and skips the server call.
        if (stationView.value?.sourceId == radioId) return
        val radio = RadioSource(radioId)
        highQualityView.value = highQuality
        qualityNameView.value = getApplication<Application>().getString(if (highQuality) R.string.info_quality_high else R.string.info_quality_low)
        // In low quality, a station with no low-quality URL falls back to its high-quality one.
        streamUrl = if (highQuality || radio.lowQualityUrl.isNullOrEmpty()) radio.highQualityUrl else radio.lowQualityUrl
        // A hidden stream shows no URL, but streamUrl keeps it so readStream can still read the
        // metadata.
        streamUrlView.value = if (radio.hideStream) "" else streamUrl
        favoriteStateView.value = radio.favourite
        // The database copy shows at once, before the server answers.
        show(radio)
        viewModelScope.launch {
            val details = withContext(Dispatchers.IO) {
                try {
                    // Any failure, or a body with no data, gives null, and the screen keeps the
                    // stored details.
                    ApiClient.getClient(false).create(RadioService::class.java).getRadioInfo(radio.uuid).execute().body()?.data
                } catch (e: Exception) {
                    null
                }
            }
            // The stream is read whether or not details arrived; loading ends only after both.
            if (details != null) save(radio, details)
            readStream()
            loadingView.value = false
        }
    }

    private fun show(radio: RadioSource) {
        stationView.value = radio
        descriptionView.value = radio.description.orEmpty()
        newsView.value = radio.news.orEmpty()
        positionStateView.intValue = radio.listeningPosition
    }

    private suspend fun save(radio: RadioSource, details: RadioInfoDataPOJO) {
        // The server's values replace the stored ones and are saved before the screen shows them.
        radio.description = details.description
        radio.news = details.news
        radio.newsLink = details.newsLink
        radio.listeningPosition = details.position
        withContext(Dispatchers.IO) { RadioRepository().saveRadio(radio) }
        socialsView.value = details.socials
        detailsLoadedView.value = true
        show(radio)
    }

    // The stream's bitrate and the song it plays now, added to the songs heard here
    suspend fun readStream() {
        val metadata = withContext(Dispatchers.IO) { PlaybackUtils.fetchStreamMetadata(streamUrl) }
        // A bitrate of 0 or less leaves the previous text.
        if (metadata.bitrate > 0) {
            bitrateTextView.value = getApplication<Application>().getString(R.string.info_bitrate_kbps, metadata.bitrate)
        }
        val song = metadata.streamTitle
        // Newest first. A null or empty title, or one equal to the latest entry, adds nothing, so
        // repeated reads of the same song don't duplicate it.
        if (!song.isNullOrEmpty() && song != songsView.value.firstOrNull()) songsView.value = listOf(song) + songsView.value
    }

    fun toggleFavorite() {
        val radio = stationView.value ?: return
        // The view follows radio.favourite as it reads after the save.
        radio.saveFavourite(!radio.favourite)
        favoriteStateView.value = radio.favourite
    }
}
