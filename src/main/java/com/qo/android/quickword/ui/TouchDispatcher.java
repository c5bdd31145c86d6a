package com.qo.android.quickword.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A base container for sprites and handlers. Distributes events to gestures.
 */
public abstract class TouchDispatcher {

    protected ArrayList<DrawableSprite> shapes = new ArrayList<DrawableSprite>();

    /** Handler of the gesture in progress. */
    protected GestureHandler activeHandler;

    protected final float touchRadius;
    public Activity activity;
    protected OverlapResolver overlapResolver;

    protected TouchDispatcher(Activity a) {
        activity = a;
        //Get touch point x, y pixel.  from xdpi and ydpi
        DisplayMetrics disp = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(disp);

        //Standard touch area width is 0.5 inch
        touchRadius = (disp.xdpi < disp.ydpi ? disp.xdpi : disp.ydpi) * 0.5f / 2.5f;

        // The radius is the smaller dpi × 0.2: 320 dpi gives 64 px.
        overlapResolver = new OverlapResolver(touchRadius);
    }

    /**
     * Dispatches a touch event
     *
     * @param event transformed to a device-independent coordinate system
     * @param devEvent original device-specific event. Generally only useful for
     *            getting raw/screen coordinates or switching on multiple
     *            pointers.
     * @return true if the event was handled
     */
    public boolean dispatchTouch(MotionEvent event, MotionEvent devEvent) {
        // No new active shape, look for new one
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN picks a handler. Later events are delegated to it.
            DrawableSprite curShape = findShapeAt(event.getX(), event.getY());
            if (curShape != null) {
                // Grab the registered handler by type
                activeHandler = createHandler(curShape);
                if (activeHandler != null) {
                    activeHandler.dispatchTouch(event, devEvent);
                }
                // A hit is consumed even when createHandler returns null. The rest of that gesture
                // then returns false.
                return true;
            }
        }
        // There is an active NON-NULL handler, just delegate
        else if (activeHandler != null) {
            activeHandler.dispatchTouch(event, devEvent);
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cleared on ACTION_UP or ACTION_CANCEL.
                activeHandler = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up the hit shape nearest to the given point.
     */
    protected final DrawableSprite findShapeAt(float x, float y) {
        final int size = shapes.size();

        int hit = 0;
        DrawableSprite newFocus = null;
        // Among hit shapes, keeps the one whose center is nearest by squared distance. Ties keep
        // the earlier shape.
        for (hit = 0; hit < size; hit++) {
            DrawableSprite s = shapes.get(hit);
            if (s.hitTest(x, y, touchRadius)) {
                // Resolve overlap
                if (newFocus == null
                        || ((x - s.getCenterX()) * (x - s.getCenterX()) + (y - s.getCenterY())
                        * (y - s.getCenterY()) < (x - newFocus.getCenterX())
                                * (x - newFocus.getCenterX()) + (y - newFocus.getCenterY())
                                * (y - newFocus.getCenterY())))
                    newFocus = s;

            }
        }

        return newFocus;
    }

    public final float getMinY() {
        return getBounds()[1];
    }

    public final float[] getBounds() {
        // Bounds start at 0, so the result always includes the origin.
        float l = 0, t = 0, r = 0, b = 0;

        final int size = shapes.size();

        for (int i = 1 /* the first shape is not counted */; i < size; i++) {
            DrawableSprite s = shapes.get(i);

            if (s.isVisible()) {
                if (s.getLeft() < l) {
                    l = s.getLeft();
                }
                if (s.getRight() > r) {
                    r = s.getRight();
                }
                if (s.getTop() < t) {
                    t = s.getTop();
                }
                if (s.getBottom() > b) {
                    b = s.getBottom();
                }
            }
        }

        return new float[]{l, t, r, b};
    }

    /**
     * Subclasses supply their own event delegate
     *
     * @param shape which received the first touch
     * @return a gesture handler
     */
    protected GestureHandler createHandler(DrawableSprite shape) {
        // Default supplies no handler.
        return null;
    }

}
