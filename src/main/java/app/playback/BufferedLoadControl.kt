package app.playback

import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator

// The player's buffer: playback starts, and goes on after a stall, once bufferMs of the stream are loaded
// (the buffer-size setting)
class BufferedLoadControl(bufferMs: Int) : DefaultLoadControl(
    DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
    maxOf(bufferMs, DEFAULT_MIN_BUFFER_MS),
    maxOf(bufferMs, DEFAULT_MAX_BUFFER_MS),
    bufferMs,
    bufferMs,
    DEFAULT_TARGET_BUFFER_BYTES,
    DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS,
    DEFAULT_BACK_BUFFER_DURATION_MS,
    DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME
)
