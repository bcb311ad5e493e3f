/*
 * Combines seven ConstraintController instances into one verdict per work spec id and relays it to
 * an optional ConstraintsCallback. The controllers report back to this tracker as their listener.
 * A met report is narrowed to the ids that no controller still constrains, while a not-met report
 * is forwarded unchanged. replaceConstraints hands every controller the same work specs, and reset
 * calls reset on each controller. Every public method synchronizes on one lock, so checks,
 * deliveries and replacements never run at the same time.
 */
package app.work.constraints;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkStateController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;
import taskexecutor.TaskExecutor;

/**
 * Coordinator for tracking different type of constraints.
 */
public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    /**
     * Tag passed to every debug log call in this class.
     */
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * May be null; results are then still computed but not delivered.
     */
    private final ConstraintsCallback listener;
    /**
     * Fixed at construction. The array order is the order in which areConstraintsMet consults the
     * controllers, so the first constraining controller is the one logged.
     */
    private final ConstraintController[] controllers;
    /**
     * Guards controller access and listener delivery; every public method holds it.
     */
    private final Object lock;

    public WorkConstraintsTracker(
            @NonNull Context context,
            @NonNull TaskExecutor taskExecutor,
            @Nullable ConstraintsCallback listener) {

        // Controllers get the application context rather than the caller's context.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        this.controllers = new ConstraintController[] {
                new BatteryChargingController(appContext, taskExecutor),
                new BatteryNotLowController(appContext, taskExecutor),
                new StorageNotLowController(appContext, taskExecutor),
                new NetworkNotRoamingController(appContext, taskExecutor),
                new NetworkUnmeteredController(appContext, taskExecutor),
                new NetworkConnectedController(appContext, taskExecutor),
                new NetworkStateController(appContext, taskExecutor),

        };
        lock = new Object();
    }

    @Override
    public void onConstraintsMet(@NonNull List<String> workSpecIds) {
        synchronized (lock) {
            // A met report from one controller says nothing about the others, so each id is
            // rechecked across all of them. For example, given [a, b] with b still constrained by
            // the storage controller, the listener receives [a]. An empty result is still passed
            // on.
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (areConstraintsMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }

            if (listener != null) {
                // Called while lock is held, so no other tracker method can run until the callback
                // returns.
                listener.onConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintsNotMet(@NonNull List<String> workSpecIds) {
        synchronized (lock) {

            if (listener != null) {
                // Forwarded without filtering, since the reported ids are passed on exactly as
                // received.
                listener.onConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * @param workSpecId The work specification id
     * @return {@code true} if all constraints for the given work are met.
     */
    public boolean areConstraintsMet(String workSpecId) {
        // Java monitors are reentrant, so the call from onConstraintsMet, which already holds
        // lock, does not deadlock.
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.get()
                            .debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                                    controller.getClass().getSimpleName()));
                    // Stops at the first controller that constrains the id; later controllers are
                    // not asked.
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces currently tracked work.
     *
     * @param workSpecs The work specs to track
     */
    public void replaceConstraints(@NonNull Iterable workSpecs) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                // Temporarily remove all listeners so that we don't notify listeners.
                controller.setListener(null);
            }
            // Listeners are restored only after every controller has taken the new set, and all of
            // this happens under lock.
            for (ConstraintController controller : controllers) {
                controller.replace(workSpecs);
            }
            for (ConstraintController controller : controllers) {
                controller.setListener(this);
            }
        }
    }

    /**
     * Resets tracking.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                // Calls reset on each controller in array order under the lock; their listeners
                // are left as they are.
                controller.reset();
            }
        }
    }
}
