/*
 * Reacts to the boot-completed broadcast by queueing background work that re-arms active alarms.
 */
package com.cylerex.skradio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the queued intent is empty because the service never
        // reads it.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            RescheduleAlarmService.enqueuer.enqueueWork(
                context,
                new Intent()
            );
        }
    }
}
