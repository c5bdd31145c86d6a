/*
 * Finishes a hide-rows action on the controller queue. It clears and refreshes the selection,
 * resets the freeze pane and refreshes the sheet, then calls the completion listener if one
 * exists. The action's executed flag is set last, so it stays false if any earlier step throws.
 */
package com.qo.android.quicksheet.actions;

final class HideRowsRunnable implements Runnable {
    private HideRowsAction hideRowsAction;

    HideRowsRunnable(HideRowsAction hideRowsAction) {
        this.hideRowsAction = hideRowsAction;
    }

    @Override
    public final void run() {
        this.hideRowsAction.actionHistory.clearSelectionAndRefresh();
        this.hideRowsAction.actionHistory.resetFreezePane();
        this.hideRowsAction.actionHistory.refreshSheet();
        // The listener is read twice; only a non-null result is invoked.
        if (HideRowsAction.getCompletionListener(this.hideRowsAction) != null) {
            HideRowsAction.getCompletionListener(this.hideRowsAction).onComplete();
        }
        this.hideRowsAction.executed = true;
    }
}
