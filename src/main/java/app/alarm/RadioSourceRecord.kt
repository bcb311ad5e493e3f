package app.alarm

// Per-station records (programme schedule items). Neither the app's database nor its radio server
// holds any, so a station has none.
class RadioSourceRecord {
    companion object {
        /**
         * Always empty, whatever the station.
         */
        fun findByRadioSource(radioSourceId: Int): List<RadioSourceRecord> = emptyList()

        fun findItemsByRadioSource(radioSourceId: Int): List<RadioSourceRecord> = emptyList()
    }
}
