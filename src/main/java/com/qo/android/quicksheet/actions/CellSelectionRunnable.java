/*
 * Restores a stored cell range on the sheet at sheetIndex. If that sheet is not the active one, it
 * sets the sheet's active row and column from range.d() and range.e() and switches the activity to
 * that sheet. Otherwise it moves the navigator cursor when the navigator does not contain the
 * range's anchor cell. It then applies the range as the selection, but only when the current
 * selection is not equal to it.
 */
package com.qo.android.quicksheet.actions;

final class CellSelectionRunnable implements Runnable {
    private ActionsFactory factory;
    private int sheetIndex;
    private org.apache.poi.ssf.o sheet;
    private org.apache.poi.ss.util.b range;

    CellSelectionRunnable(ActionsFactory factory, int sheetIndex, org.apache.poi.ssf.o sheet,
            org.apache.poi.ss.util.b range) {
        this.factory = factory;
        this.sheetIndex = sheetIndex;
        this.sheet = sheet;
        this.range = range;
    }

    @Override
    public final void run() {
        // When another sheet is active, this branch only sets the target sheet's active cell and
        // switches sheets. No selection is applied here.
        if (this.factory.selection.getActiveSheetIndex() != this.sheetIndex) {
            this.sheet.setActiveRow(this.range.d());
            this.sheet.setActiveColumn((short) this.range.e());
            // With a null activity the sheet is not switched, but its active row and column have
            // already been changed.
            if (this.factory.sheetController.getActivity() != null) {
                this.factory.sheetController.getActivity().setActiveSheet(this.sheetIndex);
            }
        } else {
            if (!(this.factory.sheetController.getSheetNavigator()
                    .containsCell(new org.apache.poi.ss.util.a(this.range.d(),
                                                               this.range.e(),
                                                               this.sheetIndex)))) {
                this.factory.sheetController.getSheetNavigator().moveCursorTo(this.range.d(),
                                                                              this.range.e());
            }
            if (!(this.factory.selection.getSelection().equals(this.range))) {
                // A new instance built from this.range is applied, so the selection never holds
                // this runnable's own range object.
                org.apache.poi.ss.util.b range = new org.apache.poi.ss.util.b(this.range);
                this.factory.selection.applySelection(range);
            }
        }
    }
}
