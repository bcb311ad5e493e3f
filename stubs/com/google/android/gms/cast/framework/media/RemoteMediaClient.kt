// Stands in for Google Cast's remote media client (com.google.android.gms:play-services-cast-framework), a hosted
// service and device not served here. It only exists within a Cast session, and none is ever started.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Result

/**
 * Abstract here, while Cast's own RemoteMediaClient is a concrete class.
 */
abstract class RemoteMediaClient {
    abstract fun load(mediaInfo: MediaInfo, options: MediaLoadOptions): PendingResult<MediaChannelResult>

    abstract fun requestStatus(): PendingResult<MediaChannelResult>

    interface MediaChannelResult : Result
}
