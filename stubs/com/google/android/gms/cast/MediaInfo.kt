// Stands in for Google Cast's media types (com.google.android.gms:play-services-cast), a hosted service and device
// not served here: what the app builds to send a station to a Cast device, which is never found.
package com.google.android.gms.cast

import com.google.android.gms.common.images.WebImage

class MediaMetadata(val mediaType: Int) {
    /**
     * Stores nothing; the real metadata keeps the value.
     */
    fun putString(key: String, value: String?) {}

    fun addImage(image: WebImage) {}
}

class MediaInfo private constructor(val contentId: String) {
    class Builder(private val contentId: String) {
        fun setStreamType(type: Int) = this

        fun setContentType(type: String) = this

        fun setMetadata(metadata: MediaMetadata) = this

        fun build() = MediaInfo(contentId)
    }
}

class MediaLoadOptions private constructor() {
    class Builder {
        fun setAutoplay(autoplay: Boolean) = this

        fun setPlayPosition(position: Long) = this

        fun build() = MediaLoadOptions()
    }
}
