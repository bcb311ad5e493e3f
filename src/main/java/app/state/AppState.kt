package app.state

// Whether the user has playback switched on (MusicService sets it on play and pause, through
// MediaNotificationManager.getActiveState()): the player then keeps the notification's song title up to date
object AppState {
    /**
     * False until the first play.
     */
    private var active = false

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
    }
}
