/*
 * Sliding pane layout that starts with its pane open and, while open, lets a horizontally
 * scrollable child keep a drag instead of sliding the pane. The down position is kept in
 * lastTouchX and each later move is checked against it.
 */
package com.cylerex.skradio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.math.MathKt;

/**
 * Avoids interrupting a scrollable child with the sliding pane swipe gesture
 */
public final class MySlidingPaneLayout extends SlidingPaneLayout {
    /**
     * X of the last ACTION_DOWN; move events never update it, so drag distance is measured from
     * where the touch started.
     */
    private float lastTouchX;
    private final float edgeSlop;

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Edge slop in pixels; a touch that starts within this distance of the left edge still
        // drags the pane.
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        // A 500 px parallax and a transparent fade, so the covered pane is shifted but not tinted.
        setParallaxDistance(500);
        setSliderFadeColor(ContextCompat.getColor(context, android.R.color.transparent));
        // slidingpanelayout 1.2 (the version served) calls the player pane covering the list "open": the app starts so
        openPane();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float currentTouchX = ev.getX();
                    float currentTouchY = ev.getY();
                    // Outside the edge slop, leave the gesture to a child that can scroll
                    if (lastTouchX > edgeSlop &&
                        isOpen() &&
                        canScroll(
                            this,
                            false,
                            MathKt.roundToInt(currentTouchX - lastTouchX),
                            MathKt.roundToInt(currentTouchX),
                            MathKt.roundToInt(currentTouchY)
                        )
                    ) {
                        // Example: down at x=40 with slop 24, then a move to x=10 gives dx=-30; if
                        // a child can scroll by that, a copy recast as ACTION_CANCEL goes to super
                        // in place of the move, and its answer is returned.
                        MotionEvent intercepted = MotionEvent.obtain(ev);
                        intercepted.setAction(MotionEvent.ACTION_CANCEL);
                        boolean result = super.onInterceptTouchEvent(intercepted);
                        // The copy from obtain belongs to this method and must be recycled; the
                        // original event stays with the caller.
                        intercepted.recycle();
                        return result;
                    }
                    break;
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException is recorded rather than thrown, and the event then takes
            // the normal path below.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
