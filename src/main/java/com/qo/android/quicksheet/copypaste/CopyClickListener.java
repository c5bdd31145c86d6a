/*
 * Opens the border dialog for one cell, the one at the sheet's selected row and column, using the
 * controller's panel and menu actions; a wider selection contributes only that row and column.
 */
package com.qo.android.quicksheet.copypaste;

import android.view.View;

import com.qo.android.quicksheet.SheetController2;

final class CopyClickListener implements View.OnClickListener {
    private ContextToolbarController controller;
    private SheetController2 sheet;
    
    CopyClickListener(ContextToolbarController contextToolbarController, SheetController2 sheetController2) {
        this.controller = contextToolbarController;
        this.sheet = sheetController2;
    }

    @Override
    public final void onClick(View v) {
        this.controller.dialog.showBorderDialog(this.controller.panel, this.sheet.getCell(this.sheet.getSelectedRow(), this.sheet.getSelectedColumn()));
    }
}
