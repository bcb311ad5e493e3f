package com.cylerex.skradio.activities

import app.ads.AdProvider
import ads.AdProviderFactory
import analytics.Analytics
import analytics.AnalyticsFactory
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.k_2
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
import com.cylerex.skradio.viewModel.RadioViewModel
import com.cylerex.skradio.viewModel.ThemeSelectionViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.delay
import ui.AdBanner
import ui.FakeBanner
import ui.ScreenLayout

class RadioInfoActivity : ComponentActivity() {
    companion object

    internal val radioViewModel: RadioInfoViewModel by viewModels()
    internal val playbackViewModel: ThemeSelectionViewModel by viewModels()
    internal val settingsViewModel: AdsViewModel by viewModels()
    internal val infoViewModel: RadioViewModel by viewModels()
    val adController: AdProvider by lazy {
        AdProviderFactory().create(this)
    }
    internal val analyticsTracker: Analytics by lazy {
        AnalyticsFactory().create(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        radioViewModel.start(intent.getIntExtra("extra_radio_id", 0), infoViewModel.isPlaying())
        playbackViewModel.saveThemeId()
        enableEdgeToEdge()
        setContent {
            val activity = this
            val context = activity
            val playbackMode = remember {
                if (settingsViewModel.shouldShowAds()) {
                    settingsViewModel.checkAdsEligibility(context)
                    if (settingsViewModel.isAdsEnabled()) PlaybackMode.FAKE else PlaybackMode.REAL
                } else PlaybackMode.NONE
            }
            val showDialog = remember {
                mutableStateOf(true)
            }
            val scope = rememberCoroutineScope()
            LaunchedEffect(Unit) {
                delay(1000)
                showDialog.value = false
            }
            val savedThemeId by playbackViewModel.theme
            val theme by remember { derivedStateOf { playbackViewModel.themeForId(savedThemeId) } }
            var columns by remember { mutableIntStateOf(1) }
            val configuration = LocalConfiguration.current
            // Follow the orientation of the current configuration
            LaunchedEffect(configuration) {
                snapshotFlow { configuration.orientation }.collect { orientation ->
                    columns = orientation
                }
            }
            rememberSystemUiController().c(Color.f(), false)
            val stationCityView by radioViewModel.stationCityView
            val playingView by radioViewModel.playingView
            val hiddenView by radioViewModel.hiddenView
            val visibleView by radioViewModel.visibleView
            val mutedView by radioViewModel.mutedView
            val bitrateTextView by radioViewModel.bitrateTextView
            val qualityNameView by radioViewModel.qualityNameView
            val streamUrlView by radioViewModel.streamUrlView
            val songsView by radioViewModel.songsView
            val positionStateView by radioViewModel.positionStateView
            val favoriteStateView by radioViewModel.favoriteStateView
            val visibleStateView by radioViewModel.visibleStateView
            val hiddenStateView by radioViewModel.hiddenStateView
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
                    this@RadioInfoActivity.SettingsButton(theme)
                },
                {
                    this@RadioInfoActivity.ThemeButton(theme)
                },
                {
                    this@RadioInfoActivity.AboutRadio(hiddenView, theme)
                },
                {
                    this@RadioInfoActivity.BufferingInfo(visibleView, mutedView, theme)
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
                    this@RadioInfoActivity.StationCityInfo(stationCityView, hiddenStateView, theme)
                },
                {
                    when (playbackMode) {
                        PlaybackMode.REAL -> AdBanner(context, adController)
                        PlaybackMode.FAKE -> FakeBanner(context, settingsViewModel)
                        PlaybackMode.NONE -> b_2.a(k_2.h(Modifier, 0.dp))
                    }
                }, {
                    IconButton(onClick = { activity.finish() }) {
                        this@RadioInfoActivity.BackIcon(theme)
                    }
                }, {
                    this@RadioInfoActivity.LoadingInfo(showDialog, stationCityView, playingView, theme)
                },
                {
                    this@RadioInfoActivity.FavoriteContent(showDialog, stationCityView, theme)
                },
                {
                    this@RadioInfoActivity.FavoriteState(favoriteStateView, theme)
                },
                {
                    this@RadioInfoActivity.MutedInfo(visibleStateView, positionStateView, theme)
                },
                {
                    StreamUrlInfo(streamUrlView, theme)
                },
                {
                    SongsContent(theme)
                },
                {
                    SongsVisibility(hiddenStateView, theme)
                },
                theme,
                showDialog,
                columns
            )
        }
    }
}
