/*
 * Shows the information screen for one radio station. onCreate starts RadioInfoViewModel with the
 * station id from the launching intent and the stored quality preference, loads the theme id, and
 * then builds a single ScreenLayout from many small composable slots. Each slot is an extension on
 * RadioInfoActivity that reads either state collected in setContent or radioViewModel directly, so
 * view-model changes drive recomposition. A shared showDialog flag starts true and is cleared
 * after one second, by a tap on the loading row, or when a refresh ends. While it is true, the
 * songs and similar-station sections are hidden. A tap on a similar station opens this same
 * activity again with that station's id.
 */
package com.cylerex.skradio.activities

import app.ads.AdProvider
import ads.AdProviderFactory
import app.radio.PrefsStore
import analytics.Analytics
import analytics.AnalyticsFactory
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.cylerex.skradio.viewModel.AdsViewModel
import com.cylerex.skradio.viewModel.PlaybackMode
import com.cylerex.skradio.viewModel.RadioInfoViewModel
import com.cylerex.skradio.viewModel.ThemeSelectionViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.delay
import ui.AdBanner
import ui.FakeBanner
import ui.ScreenLayout
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.alarm.RadioSource
import app.radio.AppConfig
import com.cylerex.skradio.R
import com.cylerex.skradio.model.Social
import com.cylerex.skradio.viewModel.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.color

class RadioInfoActivity : ComponentActivity() {
    companion object

    /**
     * viewModels() scopes these view models to the activity, so the same instances are handed back
     * when a rotation recreates it.
     */
    internal val radioViewModel: RadioInfoViewModel by viewModels()
    internal val themeViewModel: ThemeSelectionViewModel by viewModels()
    internal val settingsViewModel: AdsViewModel by viewModels()
    /**
     * Built on first access. In this file only the REAL banner branch reads it, so no provider is
     * created when another branch is taken.
     */
    val adController: AdProvider by lazy {
        AdProviderFactory().create(this)
    }
    internal val analyticsTracker: Analytics by lazy {
        AnalyticsFactory().create(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing "extra_radio_id" extra gives id 0. The high-quality preference is read once
        // here and is not re-read while the screen is open.
        radioViewModel.start(intent.getIntExtra("extra_radio_id", 0), PrefsStore.INSTANCE.isHighQuality(this))
        themeViewModel.loadThemeId()
        enableEdgeToEdge()
        setContent {
            val activity = this
            val context = activity
            // remember makes this run once per entry into composition. checkAdsEligibility must
            // run before isAdsEnabled is read. When ads are to be shown, a true isAdsEnabled gives
            // FAKE and a false one gives REAL. Otherwise the mode is NONE and the banner slot
            // takes no space.
            val playbackMode = remember {
                if (settingsViewModel.shouldShowAds()) {
                    settingsViewModel.checkAdsEligibility(context)
                    if (settingsViewModel.isAdsEnabled()) PlaybackMode.FAKE else PlaybackMode.REAL
                } else PlaybackMode.NONE
            }
            // Starts as true, so the songs list and similar stations are hidden from the first
            // frame until something clears the flag.
            val showDialog = remember {
                mutableStateOf(true)
            }
            val scope = rememberCoroutineScope()
            // Keyed on Unit, so it runs once per entry into composition. It clears the flag after
            // 1000 ms without waiting for loadingView. The loading bar in StationNameInfo follows
            // loadingView on its own.
            LaunchedEffect(Unit) {
                delay(1000)
                showDialog.value = false
            }
            val savedThemeId by themeViewModel.theme
            // derivedStateOf reads the theme state through savedThemeId, so theme is looked up
            // again only when the saved id changes, not on every recomposition.
            val theme by remember { derivedStateOf { themeViewModel.themeForId(savedThemeId) } }
            // Starts at 1 and is then overwritten with the raw orientation constant: portrait (1)
            // gives 1 column and landscape (2) gives 2. An undefined orientation (0) would pass 0
            // through unchanged.
            var columns by remember { mutableIntStateOf(1) }
            val configuration = LocalConfiguration.current
            // Follow the orientation of the current configuration
            LaunchedEffect(configuration) {
                // configuration.orientation is not snapshot state, so this flow emits once per
                // start of the effect. A new orientation is picked up because the effect restarts
                // when the configuration object changes.
                snapshotFlow { configuration.orientation }.collect { orientation ->
                    columns = orientation
                }
            }
            // Transparent system bars with darkIcons false, so the bar icons are drawn light. This
            // call runs again on every recomposition of this content.
            rememberSystemUiController().setSystemBarsColor(Color.Transparent, false)
            // Each delegated read below subscribes this whole content lambda to that state, so any
            // change recomposes the layout and all of its slots.
            val stationView by radioViewModel.stationView
            val highQualityView by radioViewModel.highQualityView
            val descriptionView by radioViewModel.descriptionView
            val newsView by radioViewModel.newsView
            val socialsView by radioViewModel.socialsView
            val bitrateTextView by radioViewModel.bitrateTextView
            val qualityNameView by radioViewModel.qualityNameView
            val streamUrlView by radioViewModel.streamUrlView
            val songsView by radioViewModel.songsView
            val positionStateView by radioViewModel.positionStateView
            val favoriteStateView by radioViewModel.favoriteStateView
            val detailsLoadedView by radioViewModel.detailsLoadedView
            val loadingView by radioViewModel.loadingView
            // The slots are passed by position, so their order must match ScreenLayout's parameter
            // order, or a slot ends up in another place. theme, showDialog and columns come last.
            ScreenLayout(
                {
                    this@RadioInfoActivity.HeaderSlot(theme)
                },
                {
                    this@RadioInfoActivity.SubheaderSlot(theme)
                },
                {
                    this@RadioInfoActivity.FavoriteButton(theme)
                },
                {
                    this@RadioInfoActivity.WebsiteButton(theme)
                },
                {
                    this@RadioInfoActivity.NewsButton(theme)
                },
                {
                    this@RadioInfoActivity.AboutRadio(descriptionView, theme)
                },
                {
                    this@RadioInfoActivity.NewsInfo(newsView, socialsView, theme)
                },
                {
                    this@RadioInfoActivity.BitrateInfo(bitrateTextView, theme)
                },
                {
                    this@RadioInfoActivity.QualityNameInfo(qualityNameView, theme)
                },
                {
                    this@RadioInfoActivity.SongsList(scope, songsView, theme, showDialog)
                },
                {
                    this@RadioInfoActivity.StationNameInfo(stationView, loadingView, theme)
                },
                {
                    // playbackMode comes from remember, so the banner kind is fixed for as long as
                    // this content stays composed.
                    when (playbackMode) {
                        PlaybackMode.REAL -> AdBanner(context, adController)
                        PlaybackMode.FAKE -> FakeBanner(context, settingsViewModel)
                        PlaybackMode.NONE -> Spacer(Modifier.height(0.dp))
                    }
                }, {
                    IconButton(onClick = { activity.finish() }) {
                        this@RadioInfoActivity.BackIcon(theme)
                    }
                }, {
                    this@RadioInfoActivity.LoadingInfo(showDialog, stationView, highQualityView, theme)
                },
                {
                    this@RadioInfoActivity.SimilarStations(showDialog, stationView, theme)
                },
                {
                    this@RadioInfoActivity.FavoriteState(favoriteStateView, theme)
                },
                {
                    this@RadioInfoActivity.ListeningPositionInfo(detailsLoadedView, positionStateView, theme)
                },
                {
                    StreamUrlInfo(streamUrlView, theme)
                },
                {
                    SongsHeading(theme)
                },
                {
                    NoSongInfo(loadingView, theme)
                },
                theme,
                showDialog,
                columns
            )
        }
    }
}

// A detail of the station: its label, then its value (nothing when there is no value)
@Composable
private fun Detail(@StringRes label: Int, value: String, theme: AppTheme, onClick: (() -> Unit)? = null) {
    // An empty value hides the label too, so a missing detail leaves no orphan heading. The value
    // is clickable only when onClick is given.
    if (value.isEmpty()) return
    Text(stringResource(label), color = theme.secondaryTextColor.color, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
    Text(value, color = theme.primaryTextColor.color, modifier = if (onClick == null) Modifier else Modifier.clickable(onClick = onClick))
}

@Composable
private fun RadioInfoActivity.LinkButton(link: String?, icon: ImageVector, @StringRes label: Int, theme: AppTheme) {
    // A null or empty link draws no button at all. Otherwise the tap parses the string with
    // Uri.parse and passes it to AppConfig.openUrl with this activity.
    if (link.isNullOrEmpty()) return
    IconButton(onClick = { AppConfig.openUrl(this, Uri.parse(link)) }) {
        Icon(icon, stringResource(label), tint = theme.highlightPrimaryColor.color)
    }
}

@Composable
fun RadioInfoActivity.HeaderSlot(theme: AppTheme) {
    Text(stringResource(R.string.radio_info), color = theme.primaryTextColor.color, fontSize = 20.sp)
}

@Composable
fun RadioInfoActivity.SubheaderSlot(theme: AppTheme) {
    Text(stringResource(R.string.radio_info_stream), color = theme.highlightPrimaryColor.color, fontWeight = FontWeight.Bold)
}

@Composable
fun RadioInfoActivity.FavoriteButton(theme: AppTheme) {
    // The icon follows favoriteStateView, so after toggleFavorite it shows whatever state the view
    // model holds. It switches between the filled and the outlined heart.
    val favorite by radioViewModel.favoriteStateView
    IconButton(onClick = { radioViewModel.toggleFavorite() }) {
        Icon(if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, stringResource(R.string.info_favourite), tint = theme.highlightPrimaryColor.color)
    }
}

// The station's website
@Composable
fun RadioInfoActivity.WebsiteButton(theme: AppTheme) {
    // Reading stationView.value inside a composable subscribes this slot to it. A null station
    // gives a null link, and LinkButton then draws nothing.
    LinkButton(radioViewModel.stationView.value?.website, Icons.Filled.Home, R.string.info_website, theme)
}

// The station's news page, as the radio server gives it
@Composable
fun RadioInfoActivity.NewsButton(theme: AppTheme) {
    LinkButton(radioViewModel.stationView.value?.newsLink, Icons.Filled.Info, R.string.info_news, theme)
}

@Composable
fun RadioInfoActivity.AboutRadio(description: String, theme: AppTheme) {
    Detail(R.string.info_about, description, theme)
}

// The station's news and its social pages
@Composable
fun RadioInfoActivity.NewsInfo(news: String, socials: List<Social>, theme: AppTheme) {
    Detail(R.string.info_news, news, theme)
    // A social with a null name becomes an empty string, which makes Detail skip both the label
    // and the value, so that entry gets no clickable row even if it has a url.
    socials.forEach { Detail(R.string.info_social, it.name.orEmpty(), theme) { AppConfig.openUrl(this, Uri.parse(it.url)) } }
}

@Composable
fun RadioInfoActivity.BitrateInfo(bitrate: String, theme: AppTheme) {
    Detail(R.string.info_bitrate, bitrate, theme)
}

@Composable
fun RadioInfoActivity.QualityNameInfo(quality: String, theme: AppTheme) {
    Detail(R.string.info_quality, quality, theme)
}

// The songs heard here, newest first; refreshing reads the stream again behind the loading slot
@Composable
fun RadioInfoActivity.SongsList(scope: CoroutineScope, songs: List<String>, theme: AppTheme, showDialog: MutableState<Boolean>) {
    // Hidden while showDialog is true, which covers the first second, any refresh in progress, and
    // the time before the loading row is tapped.
    AnimatedVisibility(!showDialog.value) {
        Column {
            songs.forEach { Text(it, color = theme.primaryTextColor.color) }
            // scope comes from rememberCoroutineScope in setContent, so a refresh still running is
            // cancelled when that content leaves composition.
            TextButton(onClick = {
                scope.launch {
                    // Setting the shared flag before readStream and clearing it after hides this
                    // list and SimilarStations for exactly the span of the call.
                    showDialog.value = true
                    radioViewModel.readStream()
                    showDialog.value = false
                }
            }) { Text(stringResource(R.string.info_refresh), color = theme.highlightPrimaryColor.color) }
        }
    }
}

@Composable
fun RadioInfoActivity.StationNameInfo(station: RadioSource?, loading: Boolean, theme: AppTheme) {
    // A null station shows an empty name. The full-width bar appears only while loading is true.
    Text(station?.name.orEmpty(), color = theme.primaryTextColor.color, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    if (loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = theme.highlightPrimaryColor.color)
}

@Composable
fun RadioInfoActivity.BackIcon(theme: AppTheme) {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.info_back), tint = theme.highlightPrimaryColor.color)
}

// Stands in for the details while they load; a tap puts it away
@Composable
fun RadioInfoActivity.LoadingInfo(showDialog: MutableState<Boolean>, station: RadioSource?, highQuality: Boolean, theme: AppTheme) {
    // A tap clears the flag at once, which reveals the songs and similar stations before the
    // one-second timer does. Padding is applied after clickable, so the padded area also responds
    // to taps.
    Row(Modifier.fillMaxWidth().clickable { showDialog.value = false }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(color = theme.highlightPrimaryColor.color)
        val quality = stringResource(if (highQuality) R.string.info_quality_high else R.string.info_quality_low)
        // The text is built as the loading label, a space, the name, then the quality label in
        // brackets: loading text L, name N and quality Q read "L N (Q)". A null station reads "L
        // (Q)" with two spaces.
        Text(stringResource(R.string.loading) + " " + station?.name.orEmpty() + " (" + quality + ")", color = theme.primaryTextColor.color, modifier = Modifier.padding(start = 16.dp))
    }
}

// Stations sharing the station's genres; a tap opens the details of one
@Composable
fun RadioInfoActivity.SimilarStations(showDialog: MutableState<Boolean>, station: RadioSource?, theme: AppTheme) {
    // Keyed on station, so the list is rebuilt only when the station changes. filterIsInstance
    // keeps only RadioSource elements and drops nulls, and a null station gives an empty list,
    // which keeps the section hidden.
    val similar = remember(station) { station?.similarSources.orEmpty().filterIsInstance<RadioSource>() }
    AnimatedVisibility(!showDialog.value && similar.isNotEmpty()) {
        Column {
            Text(stringResource(R.string.info_similar), color = theme.secondaryTextColor.color, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
            similar.forEach {
                Text(it.name, color = theme.highlightTextPrimaryColor.color, modifier = Modifier.padding(top = 4.dp)
                    .background(theme.highlightPrimaryColor.color, RoundedCornerShape(4.dp)).clickable {
                        // Starts a new instance under the same "extra_radio_id" key that onCreate
                        // reads. This activity is not finished, so going back returns to the
                        // current station.
                        startActivity(Intent(this@SimilarStations, RadioInfoActivity::class.java).putExtra("extra_radio_id", it.sourceId))
                    }.padding(horizontal = 8.dp, vertical = 2.dp))
            }
        }
    }
}

@Composable
fun RadioInfoActivity.FavoriteState(favorite: Boolean, theme: AppTheme) {
    Text(stringResource(if (favorite) R.string.info_state_favourite else R.string.info_state_not_favourite), color = theme.secondaryTextColor.color)
}

// The station's rank by listening time, once the radio server told it
@Composable
fun RadioInfoActivity.ListeningPositionInfo(loaded: Boolean, position: Int, theme: AppTheme) {
    // Shown only when details are loaded and the position is at least 1. A position of 0 or below
    // shows nothing. The number is formatted through info_position_value, so 3 is placed into that
    // string's format.
    if (loaded && position > 0) Detail(R.string.info_listening_position, stringResource(R.string.info_position_value, position), theme)
}

@Composable
fun RadioInfoActivity.StreamUrlInfo(streamUrl: String, theme: AppTheme) {
    Detail(R.string.info_stream_url, streamUrl, theme)
}

@Composable
fun RadioInfoActivity.SongsHeading(theme: AppTheme) {
    Text(stringResource(R.string.info_songs), color = theme.secondaryTextColor.color, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
}

// Once loaded, says so when the stream told no song
@Composable
fun RadioInfoActivity.NoSongInfo(loading: Boolean, theme: AppTheme) {
    // Reads songsView directly instead of taking the list as a parameter. The message appears only
    // when loading has ended and the list is empty, so it never shows alongside the loading bar.
    if (!loading && radioViewModel.songsView.value.isEmpty()) Text(stringResource(R.string.info_no_song), color = theme.primaryTextColor.color)
}
