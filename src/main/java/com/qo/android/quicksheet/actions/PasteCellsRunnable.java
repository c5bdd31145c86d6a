/*
 * Performs a paste for a PasteCellsAction in one pass. It first cuts or copies the source range
 * through the shared CopyPasteManager, then pastes onto the destination range and sheet, and
 * finally refreshes layout, selection and scroll position. A MergedCellException from the cut,
 * copy or paste steps is turned into a queued PasteCellsErrorRunnable instead of propagating. The
 * refresh steps after the try block run on both the success and the failure path, so done is set
 * either way. Any other exception skips them and leaves done false.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.copypaste.MergedCellException;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;

import java.util.HashSet;

final class PasteCellsRunnable implements Runnable {
    final PasteCellsAction owner;

    PasteCellsRunnable(PasteCellsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.factory.getSelection().setSelectionType(this.owner.selectionMode);
            if (this.owner.sourceRange != null) {
                // A cut moves the source into the clipboard and then empties each source cell. A
                // copy is made only when no cut is requested and the clipboard's source type is 0;
                // any other source type keeps what the clipboard already holds.
                if (this.owner.cut) {
                    CopyPasteManager.getInstance().cutRange(this.owner.factory.getSelection(),
                                                            this.owner.sourceRange,
                                                            this.owner.srcSheetIndex);
                    // Both bounds are inclusive. For example, e()=2, i()=3, d()=0 and f()=1 clear
                    // four cells on srcSheetIndex, column by column.
                    for (int c = this.owner.sourceRange.e(); c <= this.owner.sourceRange.i(); c++) {
                        for (int r = this.owner.sourceRange.d(); r <= this.owner.sourceRange.f(); r++) {
                            org.apache.poi.ss.util.a ca = new org.apache.poi.ss.util.a(r, c, this.owner.srcSheetIndex);
                            this.owner.factory.getSelection().clearCell(ca);
                        }
                    }
                    this.owner.factory.getActiveSheet().setCells((HashSet) null);
                } else if (CopyPasteManager.getInstance().getClipboardHolder().getClipboard().getSourceType() == 0) {
                    CopyPasteManager.getInstance().copyRange(this.owner.factory.getSelection(),
                                                             this.owner.sourceRange,
                                                             this.owner.srcSheetIndex);
                }
            }
            // The paste runs even when sourceRange is null, so it uses whatever the clipboard
            // already contains.
            CopyPasteManager.getInstance().pasteRange(this.owner.factory.getSelection(),
                                                      this.owner.destRange,
                                                      this.owner.dstSheetIndex);
            // restoreSelectionType receives the clipboard's source type as read after the paste.
            this.owner.restoreSelectionType(CopyPasteManager.getInstance().getClipboardHolder().getClipboard().getSourceType());
            if (this.owner.destRange != null) {
                this.owner.factory.getSelection().invalidateSheet();
                this.owner.factory.getActiveSheet().setCells((HashSet) null);
                // The row and column shifts, and reapplying destRange as the selection, happen
                // only when the destination sheet is active. A paste into another sheet still
                // invalidates the sheet but skips these steps.
                if (this.owner.factory.getSelection().getActiveSheetIndex() == this.owner.dstSheetIndex) {
                    this.owner.shiftRows(true);
                    this.owner.shiftColumns(true);
                    this.owner.factory.getSelection().applySelection(this.owner.destRange);
                }
            }
        } catch (MergedCellException exception) {
            this.owner.factory.getSheetController().queueRunnable(new PasteCellsErrorRunnable(this,
                                                                                              exception));
        }
        this.owner.refreshLayout();
        this.owner.factory.getSheetController().clearSelectionAndRefresh();
        this.owner.factory.getSheetController().scrollToCursor();
        this.owner.factory.getSheetController().keepMergedRangeVisible(this.owner.destRange);
        QuicksheetMenuActions.refreshSheet(this.owner.factory.getSelection(),
                                           this.owner.factory.getSheetController());
        this.owner.done = true;
    }
}
