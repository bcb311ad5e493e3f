package focus

// What the player does when another app takes the audio focus (setting key_audio_focus_action): hold still and go
// on afterwards, stop the stream and start it again afterwards, or nothing
enum class FocusAction(val value: Int) {
    Pause(0), Stop(1), Nothing(2);

    companion object {
        fun fromValue(value: Int): FocusAction = entries.firstOrNull { it.value == value } ?: Pause

        fun toValue(action: FocusAction): Int = action.value
    }
}
