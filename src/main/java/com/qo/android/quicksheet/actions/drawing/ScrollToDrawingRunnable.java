package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.drawing.DrawingPosition;

final class ScrollToDrawingRunnable implements Runnable {
    
    private DrawingPosition position;

    private BaseDrawingAction action;

    /**
     * Constructs a task instance
     * @param action OUR action
     * @param position a position to scroll to
     */
    ScrollToDrawingRunnable(BaseDrawingAction action, DrawingPosition position) {
        this.action = action;
        this.position = position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        int top = position.getTop();
        int left = position.getLeft();
        // The position's top and left go to scrollTo, along with the two fixed values 50, passed
        // through unchanged.
        action.controller.scrollTo(top, left, 50, 50);
    }
}
