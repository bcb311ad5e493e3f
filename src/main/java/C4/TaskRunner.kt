package C4

import java.util.concurrent.Executors

// Runs the station list tasks off the main thread, one after another in the order given
class TaskRunner {
    companion object {
        /**
         * One thread shared by every TaskRunner, so two tasks never run at once.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
