/*
 * Applies pinch gestures to the engine's Zoomable. The new zoom is the current span divided by the
 * span at scale start, times the zoom at scale start, clamped to the zoomable's min and max.
 * onScaleBegin records that baseline on the engine and marks the zoom state active, onScale sets
 * the zoom and invalidates the view, and onScaleEnd clears the active flag and commits the result
 * with setScale.
 */
package com.qo.android.touch.gesture;

import com.qo.android.base.Marker;
import com.qo.android.touch.TouchCompat;
import com.qo.logger.Logger2;

public class ScaleListener {
    final e engine;

    ScaleListener(e zoomTouchEngine) {
        this.engine = zoomTouchEngine;
    }

    public boolean onScale(final ScaleGestureDetector detector) {

        // For example, a start span of 200, a start zoom of 1.5 and a current span of 300 give 300
        // / 200 * 1.5 = 2.25 before clamping.
        float zoom = detector.getCurrentSpan() / engine.scaleStartSpan * engine.startZoom;
        final float maxZoom = engine.zoomable.getMaxZoom();
        final float minZoom = engine.zoomable.getMinZoom();
        zoom = zoom > maxZoom ? maxZoom : zoom;
        // The min check runs after the max check, so the min wins if it exceeds the max.
        zoom = zoom <= minZoom ? minZoom : zoom;

        final float originalZoom = engine.zoomable.createBridge();

        // A relative change under 0.1%, such as 2.000 to 2.001, causes no setZoom and no
        // invalidate.
        if (Math.abs((originalZoom - zoom) / zoom) < 1e-3) {
            return true;
        }

        engine.zoomable.setZoom(zoom);
        if (engine.target != null) {
            final Marker marker = engine.target;
        }

        // Redraws through the zoom state's view, so setZoomState must have been called before a
        // scale begins.
        engine.zoomState.getView().invalidate();

        Logger2.debug("zoom onScale " + zoom);

        return true;
    }

    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        engine.scaleStartSpan = detector.getCurrentSpan();
        engine.startZoom = engine.zoomable.createBridge();

        // The span baseline was just set to the current span, so this equals the start zoom before
        // clamping.
        float zoom = detector.getCurrentSpan() / engine.scaleStartSpan * engine.startZoom;
        final float maxZoom = engine.zoomable.getMaxZoom();
        final float minZoom = engine.zoomable.getMinZoom();
        zoom = zoom > maxZoom ? maxZoom : zoom;
        zoom = zoom <= minZoom ? minZoom : zoom;

        engine.zoomable.setZoom(zoom);

        if (engine.target != null) {
            final Marker marker = engine.target;
        }

        // Marks the state as zooming and cancels any pending reset from a previous gesture.
        engine.zoomState.setZoomActive(true);

        final float originalZoom = engine.zoomable.createBridge();
        Logger2.debug("zoomable onScaleBegin " + originalZoom);

        return true;
    }

    public void onScaleEnd(final ScaleGestureDetector detector) {
        // Starts the 500 ms delay after which the zoom state stops reporting zooming.
        engine.zoomState.setZoomActive(false);

        float zoom = detector.getCurrentSpan() / engine.scaleStartSpan * engine.startZoom;
        final float maxZoom = engine.zoomable.getMaxZoom();
        final float minZoom = engine.zoomable.getMinZoom();
        zoom = zoom > maxZoom ? maxZoom : zoom;
        zoom = zoom <= minZoom ? minZoom : zoom;

        if (engine.target != null) {
            final Marker marker = engine.target;
        }

        Logger2.debug("zoom onScaleEnd " + zoom);

        // With TouchCompat enabled, a gesture that ends within 0.0001 of its start zoom commits
        // nothing; when it is disabled, the final zoom is always committed with setScale.
        if (!TouchCompat.isEnabled() || !(Math.abs(engine.startZoom - zoom) < 0.0001F)) {
            engine.zoomable.setScale(zoom);

            if (engine.target != null) {
                final Marker marker = engine.target;
            }
        }

    }
}
