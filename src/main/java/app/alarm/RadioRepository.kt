package app.alarm

import com.cylerex.skradio.MyApplication

// Writes the station list: the user's changes, the bundled stations and the radio server's updates
class RadioRepository {
    fun saveRadio(radio: RadioSource) {
        MyApplication.getComponent().update(radio)
    }

    companion object {
        // The stations as last loaded
        var radios: List<RadioSource> = emptyList()
            private set

        fun refresh() {
            radios = RadioSource.loadAll()
        }

        private fun idOf(uuid: String?): String? = MyApplication.getComponent()
            .queryString("SELECT id_radio_source FROM radio_sources WHERE uuid = ? AND is_own = 0", arrayOf(uuid ?: ""))

        // Adds a catalogue station, or replaces the one with its uuid, keeping what the user and the details screen set
        fun save(radio: RadioSource) {
            val db = MyApplication.getComponent()
            val id = idOf(radio.uuid)
            if (id == null) {
                db.insert(radio)
            } else {
                val stored = RadioSource(id.toInt())
                // Takes the stored row's id, so update writes over that row and the genre links
                // point to it.
                radio.sourceId = stored.sourceId
                radio.favourite = stored.favourite
                radio.favouriteOrder = stored.favouriteOrder
                radio.listeningPosition = stored.listeningPosition
                radio.description = stored.description
                radio.news = stored.news
                radio.newsLink = stored.newsLink
                db.update(radio)
                // The old genre links are removed; the current ones are written below on both
                // paths.
                db.delete("radio_genres", "id_radio_source = ?", arrayOf(id))
            }
            db.insertAll(radio.genres.map { RadioGenreLink(0, radio.sourceId, it as Int) })
        }

        fun delete(uuid: String) {
            val id = idOf(uuid) ?: return
            MyApplication.getComponent().delete("radio_genres", "id_radio_source = ?", arrayOf(id))
            MyApplication.getComponent().delete("radio_sources", "id_radio_source = ?", arrayOf(id))
        }
    }
}
