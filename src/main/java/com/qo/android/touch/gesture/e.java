/*
 * Touch engine that passes every event to a ScaleGestureDetector and counts an event as handled
 * only while a pinch scale is in progress. initialize must run first: it stores the zoomable and
 * gets the detector from the context, which must be an OfficeActivity, passing a ScaleListener
 * that reads and writes this engine's package-private zoom fields. setZoomState must also be
 * called before a scale begins, because the listener uses the zoom state.
 */
package com.qo.android.touch.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.base.Marker;
import com.qo.android.touch.TouchEngine;
import com.qo.android.touch.ZoomTouchState;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.zoom.Zoomable;
import com.qo.logger.Logger2;

public class e implements TouchEngine {
    /**
     * Zoom and span captured by ScaleListener.onScaleBegin; onScale and onScaleEnd compute the new
     * zoom from them.
     */
    float startZoom;
    private Context context;
    float scaleStartSpan;
    Zoomable zoomable;
    Marker target;
    ZoomTouchState zoomState;
    private ScaleGestureDetector scaleDetector;
    @Deprecated
    private boolean touchDisabled;
    private MotionEvent lastEvent;

    @Override
    public final void initialize(final Context context, final Zoomable zoomable) {
        Logger2.debug("MultiTouchEngine init");
        this.context = context;
        this.zoomable = zoomable;
        // Throws ClassCastException if the context is not an OfficeActivity.
        final OfficeActivity officeActivity = (OfficeActivity) context;
        scaleDetector = officeActivity.createScaleGestureDetector(this.context, new ScaleListener(this));
    }

    @Override
    public final void setZoomState(final ZoomTouchState zoomState) {
        this.zoomState = zoomState;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent ev) {
        boolean handled = false;
        if (this.touchDisabled) {
            // While disabled, events are neither stored as lastEvent nor passed to the detector.
            return handled;
        }
        // Stores a reference to the caller's event, not a copy.
        lastEvent = ev;
        scaleDetector.onTouchEvent(ev);
        handled = scaleDetector.isInProgress();
        return handled;
    }

    @Override
    @Deprecated
    public final void setTouchDisabled(final boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    @Override
    public final MotionEvent getLastEvent() {
        return this.lastEvent;
    }

    @Override
    public final void release() {
        if (target != null) {
            final Marker marker = target;
        }
    }
}
