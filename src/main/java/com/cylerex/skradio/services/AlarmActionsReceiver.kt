package com.cylerex.skradio.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/** The ringing alarm notification's Stop action: stops the station and removes the notification. */
class AlarmActionsReceiver : BroadcastReceiver() {
    /**
     * Stopping also cancels any pending volume-raise steps.
     */
    override fun onReceive(context: Context, intent: Intent) {
        AlarmStartReceiver.stop(context)
        cancelNotification(context)
    }

    companion object {
        /** Removes the ringing alarm notification. */
        fun cancelNotification(context: Context) = NotificationManagerCompat.from(context).cancel(AlarmStartReceiver.NOTIFICATION_ID)
    }
}
