package com.cylerex.skradio.activities

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the given flag one second after being launched
internal class HideAfterDelayNested(private val visible: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during the delay, the flag keeps its value.
        delay(1000L)
        visible.value = false
    }
}
