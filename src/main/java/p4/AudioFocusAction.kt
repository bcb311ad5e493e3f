package p4

/**
 * What playback does when another app takes the audio focus (setting key_audio_focus_action):
 * pause and duck as usual, stop, or nothing at all.
 */
enum class AudioFocusAction(private val value: Int) {
    Pause(0), Stop(1), Nothing(2);

    companion object {
        /**
         * An unknown stored value falls back to Pause, e.g. 7 gives Pause.
         */
        fun fromValue(value: Int): AudioFocusAction = entries.firstOrNull { it.value == value } ?: Pause

        fun toValue(action: AudioFocusAction): Int = action.value
    }
}
