/*
 * Finishes undoing a merge. It reapplies the merged range as the selection, clears and refreshes
 * the sheet view, and calls the optional callback. Unlike the forward runnable, it marks the
 * action executed whichever sheet is active.
 */
package com.qo.android.quicksheet.actions;

final class MergeCellsUndoRunnable implements Runnable {
    private MergeCellsAction owner;

    MergeCellsUndoRunnable(MergeCellsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.actionsFactory.getSelection().applySelection(this.owner.range);
        this.owner.actionsFactory.getSheetController().clearSelectionAndRefresh();
        this.owner.actionsFactory.getSheetController().refreshSheet();
        if (this.owner.callback != null) {
            this.owner.callback.onComplete();
        }
        this.owner.executed = true;
    }
}
