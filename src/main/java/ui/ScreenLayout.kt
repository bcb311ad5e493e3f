package ui

import android.app.Activity
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.AdProvider
import app.radio.AppConfig
import com.cylerex.skradio.viewModel.AppTheme
import com.cylerex.skradio.viewModel.AdsViewModel

// A colour of an AppTheme (kept as Compose's packed value)
val Long.color: Color get() = Color(toULong())

// The radio info screen: a top bar, the station and its stream in one column (two side by side in landscape),
// the ad slot at the bottom. While showDialog is on (the first second, a refresh), the loading slot shows on top.
@Composable
fun ScreenLayout(
    header: @Composable () -> Unit,
    subheader: @Composable () -> Unit,
    favoriteButton: @Composable () -> Unit,
    websiteButton: @Composable () -> Unit,
    newsButton: @Composable () -> Unit,
    about: @Composable () -> Unit,
    news: @Composable () -> Unit,
    bitrate: @Composable () -> Unit,
    quality: @Composable () -> Unit,
    songsList: @Composable () -> Unit,
    stationName: @Composable () -> Unit,
    ad: @Composable () -> Unit,
    backButton: @Composable () -> Unit,
    loading: @Composable () -> Unit,
    similarStations: @Composable () -> Unit,
    favoriteState: @Composable () -> Unit,
    listeningPosition: @Composable () -> Unit,
    streamUrl: @Composable () -> Unit,
    songsHeading: @Composable () -> Unit,
    noSongInfo: @Composable () -> Unit,
    theme: AppTheme,
    showDialog: MutableState<Boolean>,
    columns: Int
) {
    // Modifier order makes the first 8dp a gap outside the card and the last 12dp space inside its
    // border.
    val card = Modifier.fillMaxWidth().padding(8.dp).background(theme.secondaryColor.color, RoundedCornerShape(8.dp))
        .border(1.dp, theme.borderColor.color, RoundedCornerShape(8.dp)).padding(12.dp)
    val station = @Composable {
        Column(card) { stationName(); favoriteState(); listeningPosition(); about(); news(); similarStations() }
    }
    val stream = @Composable {
        Column(card) { subheader(); quality(); bitrate(); streamUrl(); songsHeading(); noSongInfo(); songsList() }
    }
    // systemBarsPadding comes after background, so the bars' area is painted in primaryColor while
    // the content stays clear of them.
    Column(Modifier.fillMaxSize().background(theme.primaryColor.color).systemBarsPadding()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            backButton()
            // The weight takes the free width, pushing the buttons to the end.
            Box(Modifier.weight(1f)) { header() }
            websiteButton()
            newsButton()
            favoriteButton()
        }
        // The weight gives this column the room between the top bar and the ad. Only it scrolls,
        // and the ad stays on screen.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(8.dp)) {
            // The loading slot sits above the cards, inside the scrolled column.
            if (showDialog.value) loading()
            // Any value other than 2 gives the single column.
            if (columns == 2) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The two cards share the width equally.
                    Box(Modifier.weight(1f)) { station() }
                    Box(Modifier.weight(1f)) { stream() }
                }
            } else {
                station()
                stream()
            }
        }
        ad()
    }
}

// The ad network's banner
@Composable
fun AdBanner(activity: Activity, adProvider: AdProvider) {
    // The factory runs once, when the view enters composition, so the banner loads then and not on
    // recomposition.
    AndroidView({ LinearLayout(it).also { layout -> adProvider.loadBannerAd(activity, layout) } }, Modifier.fillMaxWidth())
}

// The house banner, shown where no ad network's ad may load
@Composable
fun FakeBanner(activity: Activity, adsViewModel: AdsViewModel) {
    AndroidView({ LinearLayout(it).also { layout -> AppConfig.loadBanner(activity, adsViewModel, layout, false, null, null) } }, Modifier.fillMaxWidth())
}
