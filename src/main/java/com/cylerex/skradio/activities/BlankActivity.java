package com.cylerex.skradio.activities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ends itself at once and removes its task. It is started through Launcher.
 */
public final class BlankActivity extends Activity {
    public static final Launcher Companion = new Launcher(null);

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // finishAndRemoveTask also removes the task from recents. moveTaskToBack and finish follow
        // it in that order.
        finishAndRemoveTask();
        moveTaskToBack(true);
        finish();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, BlankActivity.class);
            // NEW_TASK lets a non-activity context start it. CLEAR_TASK drops the task's existing
            // activities. No animation and no recents entry leave nothing visible.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }
}
