// Stands in for the Google Cast framework (com.google.android.gms:play-services-cast-framework), a hosted service and
// device not served here. The cast context is made from the app's OptionsProvider named in the manifest, as the real
// one is; no Cast device is ever found, so there is never a session and playback stays local. The media-route button
// (CastButtonFactory) leaves the app's menu item as it is.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuItem
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class CastContext private constructor(val castOptions: CastOptions) {
    val sessionManager = SessionManager()

    companion object {
        private var instance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context, executor: Executor): Task<CastContext> {
            val castContext = instance ?: CastContext(optionsProvider(context).getCastOptions(context))
            instance = castContext
            return Task(castContext)
        }

        private fun optionsProvider(context: Context): OptionsProvider {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
            return Class.forName(name!!).getDeclaredConstructor().newInstance() as OptionsProvider
        }
    }
}

class CastOptions private constructor(val receiverApplicationId: String) {
    class Builder {
        private var receiverApplicationId = ""

        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }

        fun build() = CastOptions(receiverApplicationId)
    }
}

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions

    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

abstract class SessionProvider

abstract class Session

abstract class CastSession : Session() {
    abstract val remoteMediaClient: RemoteMediaClient?
}

class SessionManager {
    val currentCastSession: CastSession? = null

    /**
     * Keeps no listener, so none is ever called; the real manager reports each session change to
     * it.
     */
    fun addSessionManagerListener(listener: SessionManagerListener<Session>) {}
}

interface SessionManagerListener<T : Session> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, menu: Menu, menuResourceId: Int): MenuItem = menu.findItem(menuResourceId)
}
