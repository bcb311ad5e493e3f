package B4

import android.content.Context
import app.alarm.RadioRepository
import app.alarm.RadioSource

// First run: fills the empty database with the station list bundled with the app
class InitTask(context: Context) : Runnable {
    /**
     * Each bundled station goes through save, which replaces a stored catalogue station with the
     * same uuid instead of adding it twice.
     */
    override fun run() {
        RadioSource.getDefaultRadios().forEach { RadioRepository.save(it) }
    }
}
