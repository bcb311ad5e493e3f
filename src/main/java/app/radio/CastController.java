/*
 * Connects radio playback to a Google Cast receiver through the Cast framework. initialize gets
 * the shared CastContext asynchronously and passes it to the caller's delegate. Later calls pass
 * in a SessionManager, and isCastConnected gates both loadMedia and fetchRemoteStatus on a live
 * session that has a remote media client. loadMedia turns a MediaMetadataCompat item into a Cast
 * MediaInfo and reports success through MediaInfoCallback, while fetchRemoteStatus asks the
 * receiver for its status and signals completion through StatusCallback. When no session is
 * connected, both calls return without invoking their delegates.
 */
package app.radio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsFactory;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.Executors;

public final class CastController {
    public static final CastController INSTANCE = new CastController();

    private CastController() {}

    /**
     * When Play services are unavailable this returns without ever calling delegate; any exception
     * thrown while requesting the context is recorded to Crashlytics instead of propagating.
     */
    public final void initialize(Context ctx, final Function1<? super CastContext, Unit> delegate) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        try {
            if (!RadioUtils.INSTANCE.isPlayServicesAvailable(ctx)) {
                return;
            }
            // The shared instance is resolved asynchronously, with a newly created single-thread
            // executor handed to the Cast framework, and the delegate runs only from the success
            // listener.
            Task<CastContext> task = CastContext.getSharedInstance(ctx, Executors.newSingleThreadExecutor());
            // hands the shared cast context on to the delegate
            Function1<CastContext, Unit> reference = castContext -> {
                delegate.invoke(castContext);
                return Unit.INSTANCE;
            };
            task.addOnSuccessListener(castContext -> dispatch(reference, castContext));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Invokes the raw callback with the resolved CastContext; its only use here is as the
     * success-listener body.
     */
    private static final void dispatch(Function1 callback, Object obj) {
        callback.invoke(obj);
    }

    /**
     * True only when all three links exist: a non-null holder, a current CastSession and that
     * session's RemoteMediaClient; a null at any step yields false instead of throwing.
     */
    public final boolean isCastConnected(SessionManager castSessionHolder) {
        CastSession castSession;
        RemoteMediaClient remoteMediaClient = (castSessionHolder == null || (castSession = castSessionHolder.getCurrentCastSession()) == null) ? null : castSession.getRemoteMediaClient();
        return remoteMediaClient != null;
    }

    /**
     * Acts only when connected: an HLS URI is refused up front by reporting false, otherwise the
     * outcome of the remote load reaches delegate later through MediaInfoCallback.
     */
    public final void loadMedia(SessionManager castSessionHolder, MediaMetadataCompat media, Function1<? super Boolean, Unit> delegate) {
        String string;
        Intrinsics.checkNotNullParameter(media, "media");
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        boolean isCastConnected = isCastConnected(castSessionHolder);
        if (isCastConnected) {
            // The item must carry a MEDIA_URI, because the non-null check throws when it is
            // absent.
            String mediaUri = media.getString("android.media.metadata.MEDIA_URI");
            Intrinsics.checkNotNullExpressionValue(mediaUri, "getString(...)");
            if (PlaybackUtils.INSTANCE.isHlsStream(mediaUri)) {
                delegate.invoke(Boolean.FALSE);
                return;
            }
            Context context = MyApplication.companion.getContext();
            new AnalyticsFactory().create(context).logEvent(context, "cast");
            // These checks rely on isCastConnected having just found a session and client; the
            // session is read again here rather than reused.
            Intrinsics.checkNotNull(castSessionHolder);
            CastSession castSession = castSessionHolder.getCurrentCastSession();
            Intrinsics.checkNotNull(castSession);
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            // The receiver gets the item's title, the app name as subtitle and exactly one image.
            MediaMetadata mediaMetadata = new MediaMetadata(0);
            mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", media.getString("android.media.metadata.TITLE"));
            mediaMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", context.getString(R.string.app_name));
            String iconUri = media.getString("android.media.metadata.DISPLAY_ICON_URI");
            // Without a DISPLAY_ICON_URI, the station image URL from the app's string resources is
            // sent instead.
            if (iconUri == null) {
                string = context.getString(R.string.station_image_url);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            } else {
                string = iconUri;
            }
            mediaMetadata.addImage(new WebImage(Uri.parse(string)));
            // The stream URI becomes the content ID, sent as stream type 2 with content type
            // audio/mpeg.
            MediaInfo mediaInfo = new MediaInfo.Builder(media.getString("android.media.metadata.MEDIA_URI")).setStreamType(2).setContentType("audio/mpeg").setMetadata(mediaMetadata).build();
            Intrinsics.checkNotNullExpressionValue(mediaInfo, "build(...)");
            // The receiver starts playing immediately, from position 0, once the item loads.
            MediaLoadOptions loadOptions = new MediaLoadOptions.Builder().setAutoplay(true).setPlayPosition(0L).build();
            Intrinsics.checkNotNullExpressionValue(loadOptions, "build(...)");
            Intrinsics.checkNotNull(remoteMediaClient);
            remoteMediaClient.load(mediaInfo, loadOptions).setResultCallback(new MediaInfoCallback(delegate));
        }
    }

    public final void fetchRemoteStatus(SessionManager castSessionHolder, Function0<Unit> delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        boolean isCastConnected = isCastConnected(castSessionHolder);
        if (isCastConnected) {
            Intrinsics.checkNotNull(castSessionHolder);
            CastSession castSession = castSessionHolder.getCurrentCastSession();
            Intrinsics.checkNotNull(castSession);
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            Intrinsics.checkNotNull(remoteMediaClient);
            remoteMediaClient.requestStatus().setResultCallback(new StatusCallback(delegate));
        }
    }

    /**
     * Turns the load result into the Boolean delegate argument: true when the MediaChannelResult
     * status reports success, false otherwise.
     */
    static final class MediaInfoCallback implements ResultCallback {
        final Function1 delegate;

        MediaInfoCallback(Function1 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResult(Result result) {
            // The cast assumes the result is the MediaChannelResult that RemoteMediaClient.load
            // produces.
            handleResult((RemoteMediaClient.MediaChannelResult) result);
        }

        public final void handleResult(RemoteMediaClient.MediaChannelResult result) {
            Intrinsics.checkNotNullParameter(result, "result");
            this.delegate.invoke(result.getStatus().isSuccess());
        }
    }

    /**
     * Signals that a status request finished; the result's status is never inspected, so the
     * delegate runs on success and failure alike.
     */
    static final class StatusCallback implements ResultCallback {
        final Function0 delegate;

        StatusCallback(Function0 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResult(Result it) {
            handleCompletion((RemoteMediaClient.MediaChannelResult) it);
        }

        public final void handleCompletion(RemoteMediaClient.MediaChannelResult it) {
            Intrinsics.checkNotNullParameter(it, "it");
            this.delegate.invoke();
        }
    }
}
