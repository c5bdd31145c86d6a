package com.qo.android.quicksheet;

import android.view.MotionEvent;

/**
 * Provides methods for determining which portion of the spreadsheet should respond to a touch
 * event. See {@link Target} for the list of possible valid responders.
 */
public final class TouchDirector {

    private TouchDirector.Target target = TouchDirector.Target.DEFAULT;
    private boolean recording = false;

    /**
     * Hooks this class to determine the touch destination. To determine this, call 
     * {@link #getTarget()}.
     * 
     * @param  event
     *  This call will use touch events to determine the destination of a touch.
     */
    public void onTouchEvent(MotionEvent event) {
        // An UP on the previous event armed this reset. getTarget() keeps reporting the target
        // chosen during the gesture until the next event arrives.
        if (recording) {
            recording = false;
            this.target = TouchDirector.Target.DEFAULT;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN always replaces any target set by setTarget(), including TO_CELL_GRID.
            target = TouchDirector.Target.RECORD;
        }

        // Only UP arms the reset. Any other action, MOVE included, clears the flag, so the target
        // persists through the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            recording = true;
        } else {
            recording = false;
        }

    }

    /**
     * Returns the target of a touch event.
     * 
     * @return
     *  A value describing which component of the Quicksheet application should receive a touch. 
     *  See {@link Target} for more information.
     */
    public TouchDirector.Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * Describes the destination of a touch event.
     */
    public enum Target {
        // The default target
        DEFAULT, 
        // Set when a touch goes down
        RECORD, 
        // Whether or not the touch event should target the column header
        TO_COLUMN_HEADER, 
        // Whether or not the touch event should target the row header
        TO_ROW_HEADER, 
        // Whether or not the touch event should target the cell grid
        TO_CELL_GRID;

        /** Whether the target is DEFAULT or RECORD. */
        public boolean isIdle() {
            return equals(DEFAULT) || equals(RECORD);
        }

        /** Whether the target is set to record. */
        public boolean isRecord() {
            return equals(RECORD);
        }
    }
}
