package B4

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.alarm.RadioRepository
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import java.util.Date
import w4.ApiClient
import w4.RadioService

// Brings the station list up to date from the radio server: the stations added, edited and deleted since the
// last update. Without the server the stations already there stay. The listener hears "updating" if the update
// takes longer than updatingDelay ms, and "updated" when it is over.
class RadioLoadTask(
    private val listener: RadioUpdateListener,
    private val context: Context,
    private val updatingDelay: Int
) : Runnable {
    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        val updating = Runnable { listener.showUpdatingRadiosInfo() }
        // The "updating" notice is posted late and withdrawn below, so an update that ends before
        // updatingDelay never shows it.
        handler.postDelayed(updating, updatingDelay.toLong())
        try {
            // Only the changes after the newest update stored so far are asked for.
            val since = MyApplication.getComponent().queryString("SELECT MAX(date_last_updated) FROM radio_sources", arrayOf())
            val service = ApiClient.getClient(false).create(RadioService::class.java)
            val update = service.getRadiosToUpdate(context.getString(R.string.secret_key), since).execute().body()
            if (update != null) {
                val now = Date()
                (update.add.orEmpty() + update.edit.orEmpty()).forEach {
                    // Stamped with this run's time so that the next run's MAX(date_last_updated)
                    // starts from here.
                    it.lastUpdated = now
                    RadioRepository.save(it)
                }
                update.delete.orEmpty().forEach { RadioRepository.delete(it) }
            }
        } catch (e: Exception) {
        }
        // Reached whether the update worked or failed, since the catch takes every exception, so
        // the notice is always withdrawn and onRadiosUpdated always follows.
        handler.removeCallbacks(updating)
        handler.post { listener.onRadiosUpdated() }
    }
}
