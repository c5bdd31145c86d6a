/*
 * Turns multi-pointer motion into pinch-scale callbacks on a ScaleListener. The span of each event
 * is twice the mean distance of the active pointers from their centroid, combined over both axes.
 * A scale begins once the span moves more than twice the touch slop from its baseline, reports
 * onScale on every move, and ends on up, cancel, a new down, a pointer change or a zero span. The
 * result of onScaleBegin decides whether the scale starts, and the listener reads the span back
 * through getCurrentSpan.
 */
package com.qo.android.touch.gesture;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class ScaleGestureDetector {

    /**
     * Twice the scaled touch slop, in pixels; the span must move more than this before a scale
     * begins.
     */
    private final int spanSlop;
    private final ScaleListener listener;
    private float spanX;
    private float spanY;
    private float currentSpan;
    /**
     * The baseline span a new scale is measured from.
     */
    private float previousSpan;
    private boolean inProgress;

    public ScaleGestureDetector(final Context context,
                                final ScaleListener listener) {
        this.listener = listener;

        final ViewConfiguration configuration = ViewConfiguration.get(context);

        this.spanSlop = configuration.getScaledTouchSlop() << 1;
    }

    public final boolean onTouchEvent(final MotionEvent event) {

        final int action = event.getActionMasked();

        // Up and cancel only end the scale and return true, without measuring the pointers.
        final boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;

        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            // Reset any scale in progress with the listener.
            // If it's an ACTION_DOWN we're beginning a new event stream.
            // This means the app probably didn't give us all the events.
            if (this.inProgress) {
                this.listener.onScaleEnd(this);
                this.inProgress = false;
                // With a zero baseline, the next span larger than spanSlop starts a scale.
                this.previousSpan = 0;
            }

            if (streamComplete) {
                return true;
            }
        }

        final boolean configChange = action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP;

        final int pointerUp = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0;
        float sumY = 0;
        final int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (pointerUp == i) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        // For example, two pointers with one lifting leave div = 1 and zero deviation, so the span
        // becomes 0 and the scale ends.
        final int div = pointerUp != -1 ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        // Determine average deviation from focal point
        float devSumX = 0, devSumY = 0;
        for (int i = 0; i < count; i++) {
            if (pointerUp == i) {
                continue;
            }

            devSumX += Math.abs(event.getX(i) - focusX);
            devSumY += Math.abs(event.getY(i) - focusY);
        }
        // Twice the mean absolute deviation stands in for the finger distance on each axis; for
        // example, pointers at x=100 and x=300 give focus 200, deviations of 100 each and devX =
        // 200.
        final float devX = devSumX / div * 2;
        final float devY = devSumY / div * 2;
        final float spanX = devX;
        final float spanY = devY;
        // For example, devX = 300 and devY = 400 give spanXY = 500.
        final float spanXY = FloatMath.sqrt(spanX * spanX + spanY * spanY);

        // Dispatch begin/end events as needed.
        // If the configuration changes, notify the app to reset its current state by beginning
        // a fresh scale event stream.
        final boolean wasInProgress = this.inProgress;
        // A pointer change or a collapsed span ends the current scale.
        if (this.inProgress && (spanXY == 0 || configChange)) {
            this.listener.onScaleEnd(this);
            this.inProgress = false;
            this.previousSpan = spanXY;
        }
        // On a pointer change the stored spans and the baseline are reset to this event, so the
        // jump in span from adding or lifting a finger is not read as scaling.
        if (configChange) {
            this.spanX = devX;
            this.spanY = devY;
            this.currentSpan = spanXY;
            this.previousSpan = spanXY;
        }

        // After an end caused by a pointer change (wasInProgress), the scale restarts at once;
        // otherwise the span must differ from the baseline by more than spanSlop. For example,
        // with a slop of 16 and a baseline of 200, a span of 217 starts a scale and 215 does not.
        if (!this.inProgress && spanXY != 0 &&
                (wasInProgress || Math.abs(spanXY - this.previousSpan) > this.spanSlop)) {
            this.spanX = devX;
            this.spanY = devY;
            this.currentSpan = spanXY;
            // If onScaleBegin returns false, inProgress stays false and later events check the
            // begin condition again.
            this.inProgress = this.listener.onScaleBegin(this);
        }

        // Moves refresh the span before onScale, so the listener reads the new value through
        // getCurrentSpan.
        if (action == MotionEvent.ACTION_MOVE) {
            this.spanX = devX;
            this.spanY = devY;
            this.currentSpan = spanXY;

            if (this.inProgress) {
                this.listener.onScale(this);
            }

            final float lastSpanX = this.spanX;
            final float lastSpanY = this.spanY;
            final float lastSpan = this.currentSpan;
        }

        // Always returns true; the engine reads isInProgress to decide whether the event was
        // consumed.
        return true;
    }

    public final boolean isInProgress() {
        return this.inProgress;
    }

    /**
     * Returns the current span between the vectors used to determine scale in pixels.
     */
    public final float getCurrentSpan() {
        return this.currentSpan;
    }
}
