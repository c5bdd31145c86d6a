/*
 * Finishes a merge. It sets the selection type to 0, puts the active cell at range.d(), range.e()
 * and clears and refreshes the selection. It drops the copy marks when the copy-paste manager is
 * modified and its copied range passes b() against the merged range. Finally it refreshes the
 * sheet and calls the optional callback.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.copypaste.CopyPasteManager;

final class MergeCellsRunnable implements Runnable {
    private MergeCellsAction owner;

    MergeCellsRunnable(MergeCellsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.actionsFactory.getSelection().setSelectionType(0);
        this.owner.actionsFactory.getSelection().setActiveCell(this.owner.range.d(),
                                                               this.owner.range.e());
        this.owner.actionsFactory.getSheetController().clearSelectionAndRefresh();
        if (CopyPasteManager.getInstance().isModified() && CopyPasteManager.getInstance().getCopiedRange().b(this.owner.range)) {
            CopyPasteManager.getInstance().reset();
            this.owner.actionsFactory.getSheetController().clearCopyMarks();
        }
        this.owner.actionsFactory.getSheetController().refreshSheet();
        if (this.owner.callback != null) {
            this.owner.callback.onComplete();
        }
        // executed is set only when the merged range's sheet is the active one. For a merge on
        // another sheet this runnable leaves the flag false.
        if (this.owner.range.j() == this.owner.actionsFactory.getSelection().getActiveSheetIndex()) {
            this.owner.executed = true;
        }
    }
}
