package app.alarm

import android.app.AlarmManager
import app.radio.InAppStore
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.model.Social
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val db get() = MyApplication.getComponent()

    private fun station(name: String, uuid: String, position: Int, genres: List<Int>): RadioSource {
        val radio = RadioSource(name, "http://lq/$uuid", "http://hq/$uuid", "https://$uuid.example", true, position, uuid, false, false, false, true, true)
        radio.genres = genres
        // Saving through the repository also stores the genre links used by similarSources.
        RadioRepository.save(radio)
        return radio
    }

    @Test
    fun stationIsSavedLoadedFavouritedSortedAndDeleted() {
        // insert returns the row with its assigned id, which is above 0.
        val own = db.insert(RadioSource("Mine", "http://own", "http://own", "", true)) as RadioSource
        assertTrue(own.sourceId > 0)
        assertEquals("http://own", RadioSource(own.sourceId).url)

        val zeta = station("Zeta", "zeta", 2, listOf(1, 2))
        val alfa = station("Álfa", "alfa", 1, listOf(2))
        station("Beta", "beta", 3, listOf(3))
        // ORDER BY name COLLATE UNICODE runs in Robolectric's default SQLite mode
        assertEquals(listOf("Álfa", "Beta", "Mine", "Zeta"), RadioSource.loadAll().map { it.name })
        // Recommended stations sort by position: Álfa 1, Zeta 2, Beta 3. Mine is not recommended.
        assertEquals(listOf("Álfa", "Zeta", "Beta"), RadioSource.loadAll().filter { it.recommended }
            .sortedWith(RadioSource.recommendedComparator()).map { it.name })
        // stations sharing a genre: the DISTINCT query keeps the caller's own collation
        assertEquals(listOf("Álfa"), zeta.similarSources.map { (it as RadioSource).name })

        // Zeta is made a favourite with no order set.
        zeta.saveFavourite(true)
        alfa.saveFavourite(true)
        alfa.favouriteOrder = 1
        MyApplication.radioRepository.saveRadio(alfa)
        val stored = RadioSource(zeta.sourceId)
        assertTrue(stored.isFavorite)
        // A favourite with no order of its own is stored as 999, so it sorts after Álfa, which has
        // order 1.
        assertEquals(999, stored.favouriteOrder)
        val favourites = RadioSource.loadAll().filter { it.favourite }
        assertEquals(listOf("Álfa", "Zeta"), favourites.sortedWith(RadioSource.favouriteComparator()).map { it.name })

        db.delete(own)
        // Deleting by uuid also removes the station's genre links.
        RadioRepository.delete("zeta")
        assertEquals(listOf("Álfa", "Beta"), RadioSource.loadAll().map { it.name })
        assertTrue(RadioGenreLink.findByRadioSource(zeta.sourceId).isEmpty())
    }

    @Test
    fun stationUpdateTimeIsStoredInLatinDigitsUnderAnyLocale() {
        val locale = Locale.getDefault()
        // The ar-EG locale formats numbers with Arabic-Indic digits. The stored date must still
        // use 0-9 and read back the same.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            val alfa = station("Alfa", "alfa", 1, listOf(1))
            alfa.lastUpdated = Date(0)
            RadioRepository.save(alfa)
            val stored = db.queryString("SELECT MAX(date_last_updated) FROM radio_sources", arrayOf())!!
            assertTrue(stored, stored.matches(Regex("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}")))
            assertEquals(Date(0), RadioSource(alfa.sourceId).lastUpdated)
        } finally {
            // The default locale is restored, so later tests format as before.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun stationsAndSocialsCompareByValueInSetsAndStationsAgainstOtherObjects() {
        val own = RadioSource("Mine", "http://a", "http://a", "", true)
        // The two stations differ only in their URLs, yet they make a single set entry.
        assertEquals(1, hashSetOf(own, RadioSource("Mine", "http://b", "http://b", "", true)).size)
        // equals answers false for null and for other types.
        assertFalse(own.equals(null))
        assertNotEquals(own, "Mine")
        assertEquals(1, hashSetOf(Social("fb", "https://fb.example"), Social("fb", "https://fb.example")).size)
    }

    @Test
    fun alarmWithSchedulesIsArmedQueriedAndDeleted() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        val alarm = Alarm(0, "Wake up", true, false, true, 30, 1, 7, 30, 10).insertWithSchedules(arrayOf(0, 5))
        Alarm(0, "Off", false, false, true, 30, 1, 8, 0, 10).insertWithSchedules(arrayOf(1))

        assertEquals(listOf("Wake up"), Alarm.queryActive().map { it.getName() })
        assertEquals(2, Alarm.queryAll().size)
        assertEquals(listOf(0, 5), Alarm(alarm.getId()).getDays().toList())
        assertTrue(Alarm.nextAlarmText.endsWith("07:30"))
        assertEquals(2, alarms.scheduledAlarms.size)

        // saveSchedules replaces the days; it does not add to them.
        alarm.saveSchedules(arrayOf(2))
        assertEquals(listOf(2), alarm.getDays().toList())
        alarm.disable()
        assertTrue(Alarm.queryActive().isEmpty())
        // With no active alarm, the next-alarm text is empty.
        assertEquals("", Alarm.nextAlarmText)

        alarm.delete()
        assertEquals(listOf("Off"), Alarm.queryAll().map { it.getName() })
        // An alarm with a null name prints as an empty string.
        assertEquals("", Alarm(0, null, true, false, true, 30, 1, 9, 0, 10).toString()) // an alarm saved without a name
        // Deleting the alarm also removed its schedules; the one row left belongs to Off.
        assertEquals("1", db.queryString("SELECT COUNT(*) FROM schedules", arrayOf()))
    }

    @Test
    fun unsetPreferencesAnswerDefaults() {
        // Keys that were never saved answer their built-in defaults.
        assertEquals("5000", Preference("key_buffer_size").value)
        assertEquals("3", Preference("key_widget_transparency").value)
        assertEquals("0", Preference("key_last_launch").value)
        assertFalse(Preference.getBoolean("key_is_autoplay_enabled"))

        Preference("key_buffer_size", "8000").save()
        // A second save overwrites the same key.
        Preference("key_buffer_size", "9000").save()
        Preference("key_inapp_green_theme", "1").save()
        assertEquals("9000", Preference("key_buffer_size").value)
        // A theme key stored as "1" counts as unlocked.
        assertTrue(InAppStore.INSTANCE.isUnlocked("key_inapp_green_theme"))

        InAppStore.clearInAppPurchases()
        assertFalse(InAppStore.INSTANCE.isUnlocked("key_inapp_green_theme"))
        // Clearing purchases sets the key back to "0".
        assertEquals("0", Preference("key_inapp_green_theme").value)
    }
}
