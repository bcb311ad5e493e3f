package app.alarm

import android.content.ContentValues
import com.cylerex.skradio.MyApplication

// A station's genre: a row of radio_genres
class RadioGenreLink(private var linkId: Int, val radioSourceId: Int, val genreId: Int) : BaseEntity() {
    companion object {
        fun findByRadioSource(radioSourceId: Int): List<RadioGenreLink> =
            MyApplication.getComponent().query("radio_genres", "id_radio_source = ?", arrayOf(radioSourceId.toString()), null)
                .map { RadioGenreLink(it["id_radio_genre"]!!.toInt(), radioSourceId, it["id_genre"]!!.toInt()) }

        /**
         * The same rows as findByRadioSource.
         */
        fun findGenresOfRadioSource(radioSourceId: Int): List<RadioGenreLink> = findByRadioSource(radioSourceId)
    }

    override fun getId(): Int = linkId

    override fun setId(id: Int) {
        linkId = id
    }

    override fun getTableName(): String = "radio_genres"

    override fun getIdColumn(): String = "id_radio_genre"

    override fun toContentValues(): ContentValues = ContentValues().apply {
        // The link's own id stays out of the values, since it is the id column.
        put("id_radio_source", radioSourceId)
        put("id_genre", genreId)
    }
}
