/*
 * Background job that walks every active alarm and re-arms its schedules. Callers reach it only
 * through the single static enqueuer, since the enqueuer's constructor is private, and work is
 * submitted under a fixed job id.
 */
package com.cylerex.skradio.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.alarm.Alarm;


public final class RescheduleAlarmService extends JobIntentService {
    public static final WorkEnqueuer enqueuer = new WorkEnqueuer();

    @Override
    protected void onHandleWork(Intent intent) {
        for (Alarm alarm : Alarm.AlarmQueries.queryActive()) {
            alarm.armSchedules();
        }
    }

    /**
     * Convenience class to enqueue work for the service.
     */
    public static final class WorkEnqueuer {
        private WorkEnqueuer() {
        }

        public final void enqueueWork(Context context, Intent work) {
            // JobIntentService expects the same job id for all work queued to one service class,
            // so this stays 1 on every call.
            JobIntentService.enqueueWork(
                context,
                RescheduleAlarmService.class,
                1,
                work
            );
        }
    }
}
