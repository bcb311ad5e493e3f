/*
 * Home-screen widget provider that hands every broadcast and update request to one MediaAppWidget
 * helper, built with the big layout and the flag true.
 */
package com.cylerex.skradio.ui;

import ads.display.MediaAppWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import app.radio.InAppStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import com.cylerex.skradio.R;

public final class HomeWidgetBigProvider extends AppWidgetProvider {
    /**
     * Created on first use under Kotlin's default synchronized lazy, so concurrent first calls
     * share one instance; the full-widget unlock state is read only then, and a later purchase
     * does not reach this instance.
     */
    private final Lazy<MediaAppWidget> widget = LazyKt.lazy(() ->
        new MediaAppWidget(
            HomeWidgetBigProvider.class.getName(),
            true,
            R.layout.widget_layout_big,
            InAppStore.INSTANCE.isUnlocked("key_inapp_full_widget")
        )
    );

    private MediaAppWidget getWidget() {
        return widget.getValue();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive is not called, so all broadcast dispatch is left to the helper.
        getWidget().onReceive(
            context,
            intent
        );
    }

    @Override
    public void onUpdate(
        Context context,
        AppWidgetManager appWidgetManager,
        int[] appWidgetIds
    ) {
        getWidget().refreshWidgets(
            context,
            appWidgetManager,
            appWidgetIds
        );
    }
}
