/*
 * One-shot ready listener: on the activity's ready signal it refreshes the action's drawing by
 * drawingIndex, the value the undo paths read, then clears the activity's listener so it does not
 * fire again.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.OnReadyListener;

final class UndoDrawingCallback implements OnReadyListener {
    
    private BaseDrawingAction action;

    /**
     * Constructs a listener instance
     * @param action OUR action
     */
    UndoDrawingCallback(BaseDrawingAction action) {
        this.action = action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReady() {
        action.refreshDrawing(action.drawingIndex);
        action.controller.getActivity().setOnReadyListener((OnReadyListener) null);
    }
}
