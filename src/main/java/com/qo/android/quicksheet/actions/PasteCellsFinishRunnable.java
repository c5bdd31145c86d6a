/*
 * Ends a paste. It restores the saved selection type and ends the active sheet's batch update
 * before refreshing the selection and scrolling to the cursor. The done flag is set only after all
 * of these return.
 */
package com.qo.android.quicksheet.actions;

final class PasteCellsFinishRunnable implements Runnable {
    private PasteCellsAction owner;

    PasteCellsFinishRunnable(PasteCellsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.factory.getSelection().setSelectionType(this.owner.selectionMode);
        this.owner.factory.getActiveSheet().endBatchUpdate();
        this.owner.factory.getSheetController().clearSelectionAndRefresh();
        this.owner.factory.getSheetController().scrollToCursor();
        this.owner.done = true;
    }
}
