package com.qo.android.quickword.ui;

import android.view.MotionEvent;

/**
 * Base file for touch handlers. Could be one-shot or multi-touch event
 * handlers.
 */

public class GestureHandler {

    private TouchDispatcher owner;

    // Register
    protected DrawableSprite shape;

    // Gesture states
    private float downX, downY;

    /**
     * Register a shape
     *
     * @param view the owning dispatcher
     * @param drawable the shape to handle
     */
    public GestureHandler(TouchDispatcher view, DrawableSprite drawable) {
        this.owner = view;
        downX = 0;
        downY = 0;
        this.shape = drawable;
    }

    /**
     * Dispatches a normalized motion event.
     *
     * @param devEvent original device-specific event, passed on to drags.
     */
    public final void dispatchTouch(MotionEvent event, MotionEvent devEvent) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // onPress, and so selection, happens only when the down point hits the shape.
                // Since drags require isSelected(), a miss ignores the moves.
                if (shape.hitTest(event.getX(), event.getY(), owner.touchRadius))
                    onPress(event);
                break;

            case MotionEvent.ACTION_UP:
                // onRelease always runs before onClick, even when the up point is off the shape.
                onRelease(event);
                if (shape.hitTest(event.getX(), event.getY(), owner.touchRadius)) {
                    onClick();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (shape.isSelected()) {
                    // Deltas are measured from the down point, not from the previous move.
                    onDrag(event.getX() - downX, event.getY() - downY, devEvent);
                }
                break;
        }
    }

    public void onDrag(float f, float g, MotionEvent event) {
    }

    public void onClick() {
    }

    public void onPress(MotionEvent event) {
        shape.setSelected(true);
    }

    public void onRelease(MotionEvent event) {
        shape.setSelected(false);
    }

}
