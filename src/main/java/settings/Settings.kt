package settings

// Switches with no setting of their own: the screen going off leaves playback alone
object Settings {
    /**
     * A constant: every caller gets false.
     */
    fun shouldHandleScreenOff(): Boolean = false
}
