package app.alarm

import com.cylerex.skradio.MyApplication

class Capabilities {
    /**
     * The count comes back as text, so an empty table gives the string "0".
     */
    companion object {
        // No station in the database yet: the bundled list has to be loaded first
        fun isInitRequired(): Boolean =
            MyApplication.getComponent().queryString("SELECT COUNT(*) FROM radio_sources", arrayOf()) == "0"
    }
}
