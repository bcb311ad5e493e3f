package component

import androidx.activity.ComponentActivity

/**
 * ### FullyDrawnAction
 *
 * Action that reports to the [ComponentActivity] that it has been fully drawn.
 *
 * @property activity [ComponentActivity].
 */
internal class FullyDrawnAction(
    private val activity: ComponentActivity
) : () -> Unit {
    fun reportDrawn() {
        activity.reportFullyDrawn()
    }

    /**
     * Lets the action be passed as a plain function; each call reports fully drawn.
     */
    override operator fun invoke() {
        reportDrawn()
    }
}
