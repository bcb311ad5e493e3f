/*
 * Drives media-playback home-screen widgets through RemoteViews, with onReceive choosing one of
 * three updates from the intent extras. A transparency value only repaints the background. A media
 * title or artist partially updates the text and buttons. Otherwise a full rebuild uses the name
 * of the last saved radio. The layout id, whether the title line is shown and whether the compact
 * button set is used are fixed per instance, and the only mutable state is the radio loaded during
 * a full refresh.
 */
package ads.display;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.alarm.Preference;
import app.alarm.RadioSource;

import app.radio.AppConfig;
import app.radio.PlaybackUtils;
import app.radio.PrefsStore;
import app.radio.RadioUtils;

import com.cylerex.skradio.R;
import com.cylerex.skradio.activities.ProductsActivity;
import com.cylerex.skradio.activities.SplashActivity;

public final class MediaAppWidget {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Class name of the widget receiver; combined with the package name, it finds the widget ids
     * to update.
     */
    private final String receiverName;
    private final boolean showTitle;

    private RadioSource currentRadio;
    /**
     * Chooses the button wiring: compact widgets send media-button actions, and the others open
     * the products screen from every button.
     */
    private final boolean isCompact;
    private final int layoutId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public MediaAppWidget(String receiverName, boolean showTitle, int layoutId, boolean isCompact) {
        Intrinsics.checkNotNullParameter(receiverName, "receiverName");
        this.receiverName = receiverName;
        this.showTitle = showTitle;
        this.layoutId = layoutId;
        this.isCompact = isCompact;
    }

    private final void applyTransparency(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds, Bundle extras) {
        // The stored preference is parsed even when the extra is present, because it is the
        // default argument, and parseInt throws on a non-numeric value. When the extra is present,
        // its value wins.
        int i = AppConfig.INSTANCE.toAlpha(extras.getInt("widgetTransparency", Integer.parseInt(new Preference("key_widget_transparency").getValue())));
        for (int componentId : appWidgetIds) {
            // Each RemoteViews holds only the background change, and partiallyUpdateAppWidget
            // merges it, so texts and buttons stay as they were.
            RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), this.layoutId);
            remoteViews.setInt(R.id.root, "setBackgroundResource", i);
            appWidgetManager.partiallyUpdateAppWidget(componentId, remoteViews);
        }
    }

    public final void refreshWidgets(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // Loads the radio first, because the title passed below is read from it.
        loadCurrentRadio();
        RadioSource radioSource = this.currentRadio;
        // State 0 is STATE_NONE. With no saved radio the null title shows as "-", the empty artist
        // hides titleTxt when the title line is enabled, and true requests a full update.
        pushUpdates(ctx, appWidgetManager, appWidgetIds, radioSource != null ? radioSource.getName() : null, "", 0, true);
    }

    /**
     * Builds one RemoteViews per widget id. updateAppWidget replaces the whole view, while
     * partiallyUpdateAppWidget merges into it, so the background only needs setting on a
     * first-time update and partial updates keep it. The title argument goes into titleView
     * through bindArtist, and the artist argument goes into titleTxt through bindTitle.
     */
    private final void pushUpdates(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds, String title, String artist, int state, boolean isFirstTime) {
        for (int componentId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), this.layoutId);
            if (isFirstTime) {
                int i = Integer.parseInt(new Preference("key_widget_transparency").getValue());
                remoteViews.setInt(R.id.root, "setBackgroundResource", AppConfig.INSTANCE.toAlpha(i));
            }
            bindArtist(ctx, remoteViews, title);
            bindTitle(ctx, remoteViews, artist);
            bindStateButton(ctx, remoteViews, state);
            bindSkipButton(ctx, remoteViews);
            bindCloseButton(ctx, remoteViews);
            if (isFirstTime) {
                appWidgetManager.updateAppWidget(componentId, remoteViews);
            } else {
                appWidgetManager.partiallyUpdateAppWidget(componentId, remoteViews);
            }
        }
    }

    private final PendingIntent createLaunchIntent(Context ctx) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        String className = SplashActivity.class.getName();
        intent.setComponent(new ComponentName(ctx.getPackageName(), className));
        // Request code 0 with FLAG_UPDATE_CURRENT, passed through RadioUtils.withImmutableFlag,
        // means repeated calls get the same PendingIntent updated in place.
        PendingIntent activity = PendingIntent.getActivity(ctx, 0, intent, RadioUtils.INSTANCE.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }

    private final PendingIntent createContentIntent(Context ctx) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(ctx);
        Intent intent = new Intent(ctx, ProductsActivity.class);
        intent.putExtra(ctx.getString(R.string.intent_extra_firstInappItem), "full_widget");
        // addNextIntentWithParentStack puts the activity's declared parents beneath it, so
        // pressing Back leads through them.
        taskStackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, RadioUtils.INSTANCE.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "getPendingIntent(...)");
        return pendingIntent;
    }

    private final void bindTitle(Context ctx, RemoteViews view, String title) {
        // When the title line is disabled, titleTxt is left untouched: it is neither filled nor
        // hidden.
        if (!this.showTitle) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike; either one hides the line with GONE, which
        // also frees the space it took.
        if (!TextUtils.isEmpty(title)) {
            view.setTextViewText(R.id.titleTxt, title);
            view.setOnClickPendingIntent(R.id.titleTxt, createLaunchIntent(ctx));
            view.setViewVisibility(R.id.titleTxt, View.VISIBLE);
        } else {
            view.setViewVisibility(R.id.titleTxt, View.GONE);
        }
    }

    private final void bindArtist(Context ctx, RemoteViews view, String artist) {
        String str = artist;
        // Unlike bindTitle, this line is never hidden; a null or empty value shows "-" instead.
        if (TextUtils.isEmpty(str)) {
            str = "-";
        }
        view.setTextViewText(R.id.titleView, str);
        view.setOnClickPendingIntent(R.id.titleView, createLaunchIntent(ctx));
    }

    /**
     * On compact widgets, STATE_NONE shows next and sends play/pause, STATE_PLAYING shows the play
     * image and sends pause, and any other state shows the pause image and sends play. Non-compact
     * widgets choose the image by the same three cases, but a tap always opens the products
     * screen.
     */
    private final void bindStateButton(Context ctx, RemoteViews view, int state) {
        if (this.isCompact) {
            if (state == PlaybackStateCompat.STATE_NONE) {
                bindNextButton(ctx, view);
            } else if (state != PlaybackStateCompat.STATE_PLAYING) {
                bindPauseButton(ctx, view);
            } else {
                bindPlayButton(ctx, view);
            }
        } else {
            view.setImageViewResource(R.id.stateBtn, state != PlaybackStateCompat.STATE_NONE ? state != PlaybackStateCompat.STATE_PLAYING ? R.drawable.pause_button : R.drawable.play_button : R.drawable.next_button);
            view.setOnClickPendingIntent(R.id.stateBtn, createContentIntent(ctx));
        }
    }

    /**
     * Does nothing on non-compact widgets, although bindStateButton only calls it for compact
     * ones.
     */
    private final void bindNextButton(Context ctx, RemoteViews view) {
        if (this.isCompact) {
            view.setImageViewResource(R.id.stateBtn, R.drawable.next_button);
            view.setOnClickPendingIntent(R.id.stateBtn, PlaybackUtils.INSTANCE.buildMediaButtonIntent(ctx, PlaybackStateCompat.ACTION_PLAY_PAUSE));
        }
    }

    private final void bindPauseButton(Context ctx, RemoteViews view) {
        view.setImageViewResource(R.id.stateBtn, R.drawable.pause_button);
        view.setOnClickPendingIntent(R.id.stateBtn, PlaybackUtils.INSTANCE.buildMediaButtonIntent(ctx, PlaybackStateCompat.ACTION_PLAY));
    }

    private final void bindPlayButton(Context ctx, RemoteViews view) {
        view.setImageViewResource(R.id.stateBtn, R.drawable.play_button);
        view.setOnClickPendingIntent(R.id.stateBtn, PlaybackUtils.INSTANCE.buildMediaButtonIntent(ctx, PlaybackStateCompat.ACTION_PAUSE));
    }

    /**
     * Compact widgets send skip-to-previous from skipBtn; other widgets open the products screen.
     */
    private final void bindSkipButton(Context ctx, RemoteViews view) {
        if (this.isCompact) {
            view.setOnClickPendingIntent(R.id.skipBtn, PlaybackUtils.INSTANCE.buildMediaButtonIntent(ctx, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        } else {
            view.setOnClickPendingIntent(R.id.skipBtn, createContentIntent(ctx));
        }
    }

    /**
     * Compact widgets send skip-to-next from closeBtn; other widgets open the products screen.
     */
    private final void bindCloseButton(Context ctx, RemoteViews view) {
        if (this.isCompact) {
            view.setOnClickPendingIntent(R.id.closeBtn, PlaybackUtils.INSTANCE.buildMediaButtonIntent(ctx, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        } else {
            view.setOnClickPendingIntent(R.id.closeBtn, createContentIntent(ctx));
        }
    }

    private final void loadCurrentRadio() {
        RadioSource radioSource;
        // Any failure while reading the saved radio leaves currentRadio null, so a refresh still
        // goes ahead and shows "-".
        try {
            radioSource = PrefsStore.INSTANCE.getLastRadio();
        } catch (Exception e) {
            radioSource = null;
        }
        this.currentRadio = radioSource;
    }

    private final void updateWidgets(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds, String title, String artist, int state) {
        pushUpdates(ctx, appWidgetManager, appWidgetIds, title, artist, state, false);
    }

    public final void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Intents with other actions, and updates without extras, are ignored.
        if (Intrinsics.areEqual(intent.getAction(), "android.appwidget.action.APPWIDGET_UPDATE")) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctx.getPackageName(), this.receiverName));
                // Checked first, so an intent carrying the transparency key only repaints the
                // background, even if it also carries media text.
                if (extras.containsKey("widgetTransparency")) {
                    Intrinsics.checkNotNull(appWidgetManager);
                    Intrinsics.checkNotNull(appWidgetIds);
                    applyTransparency(ctx, appWidgetManager, appWidgetIds, extras);
                    return;
                }
                String string = extras.getString("mediaTitle");
                String string2 = extras.getString("mediaArtist");
                // Either text alone is enough for a partial update; a missing state extra reads as
                // 0, which is STATE_NONE.
                if (string != null || string2 != null) {
                    Intrinsics.checkNotNull(appWidgetManager);
                    Intrinsics.checkNotNull(appWidgetIds);
                    updateWidgets(ctx, appWidgetManager, appWidgetIds, string, string2, extras.getInt("state"));
                    return;
                }
                Intrinsics.checkNotNull(appWidgetManager);
                Intrinsics.checkNotNull(appWidgetIds);
                // No recognised extra, so the widgets get a full rebuild from the saved radio.
                refreshWidgets(ctx, appWidgetManager, appWidgetIds);
            }
        }
    }
}
