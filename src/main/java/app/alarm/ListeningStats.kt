package app.alarm

import com.google.gson.Gson

// Listening time per station and month, kept in the preferences until it is sent (at most once a day)
object ListeningStats {
    /**
     * One day in ms: 24 × 60 × 60 × 1000 = 86400000.
     */
    private const val DAY = 86400000L

    private fun storedTimes(): MutableList<RadioTime> =
        Gson().fromJson(Preference("key_radio_times").value, Array<RadioTime>::class.java).toMutableList()

    fun addTime(radio: String, month: String, seconds: Int) {
        val times = storedTimes()
        val stored = times.find { it.radio == radio && it.month == month }
        // Times for the same station and month add up: 120 s and then 60 s are stored as 180.
        if (stored != null) stored.time += seconds else times.add(RadioTime(radio, month, seconds))
        Preference("key_radio_times", Gson().toJson(times)).save()
    }

    fun isReadyToSend(): Boolean =
        System.currentTimeMillis() - Preference("key_radio_times_sent").value.toLong() > DAY

    // Hands the kept times over for sending and starts counting afresh
    fun getStoredTimes(): List<RadioTime> {
        val times = storedTimes()
        Preference("key_radio_times", "[]").save()
        Preference("key_radio_times_sent", System.currentTimeMillis().toString()).save()
        return times
    }
}
