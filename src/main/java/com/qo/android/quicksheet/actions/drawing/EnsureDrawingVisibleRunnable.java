/*
 * Asks the action to build shape bounds for a stored position and index, then has the drawing
 * layer show that drawing, but only when the layer reports the bounds big enough.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.drawing.DrawingPosition;
import com.qo.android.quicksheet.drawing.ShapeBounds;

final class EnsureDrawingVisibleRunnable implements Runnable {
    
    private DrawingPosition position;

    private BaseDrawingAction action;

    private int index;

    /**
     * Constructs a task instance
     * @param action OUR action
     * @param position a position to check
     */
    EnsureDrawingVisibleRunnable(BaseDrawingAction action, DrawingPosition position, int index) {
        this.action = action;
        this.position = position;
        this.index = index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
         ShapeBounds si = action.createDrawingInfo(position, index);
         // Bounds that fail the size check are dropped without any other effect; the drawing is
         // not shown.
         if (action.controller.getDrawingLayer().isBigEnough(si)) {
             action.controller.getDrawingLayer().showDrawing(si);            
         }
    }
}
