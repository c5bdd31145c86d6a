/*
 * Turns the controller's normal mode back on when run; ResizeDrawingAction posts it to the sheet
 * view after execute and after undo, reversing the deactivation done in lockAndWait.
 */
package com.qo.android.quicksheet.actions.drawing;

final class EnableSheetUpdateRunnable implements Runnable {
    
    private ResizeDrawingAction action;

    /**
     * Constructs a task instance
     * @param action OUR action
     */
    EnableSheetUpdateRunnable(ResizeDrawingAction action) {
        this.action = action;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        if (action.controller.getNormalMode() != null) {
            action.controller.getNormalMode().setActive(true);
        }
    }
}
