package B4

// Told by RadioLoadTask on the main thread: the update is taking a while, and it is over
interface RadioUpdateListener {
    /**
     * Called only when the update outlasts updatingDelay, so it may never come.
     */
    fun showUpdatingRadiosInfo()

    fun onRadiosUpdated()
}
