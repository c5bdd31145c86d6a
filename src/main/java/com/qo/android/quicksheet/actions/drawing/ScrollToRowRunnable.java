package com.qo.android.quicksheet.actions.drawing;

/**
 * Posted task that scrolls the activity to the row fixed at construction.
 */
final class ScrollToRowRunnable implements Runnable {
    
    private BaseDrawingAction action;

    private int row;

    /**
     * Constructs a task instance
     * @param action OUR action
     * @param row a row to scroll to
     */
    ScrollToRowRunnable(BaseDrawingAction action, int row) {
        this.action = action;
        this.row = row;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        action.controller.getActivity().scrollToRow(row);
    }
}
