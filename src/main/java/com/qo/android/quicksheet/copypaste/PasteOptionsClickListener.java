/*
 * Copies the sheet's current selection through the static QuicksheetMenuActions.copyRange, taking
 * the sheet and the selection it reports at the moment of the click.
 */
package com.qo.android.quicksheet.copypaste;

import android.view.View;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;

final class PasteOptionsClickListener implements View.OnClickListener {
    private ContextToolbarController controller;
    private SheetController2 sheet;
    
    PasteOptionsClickListener(ContextToolbarController contextToolbarController, SheetController2 sheetController2) {
        this.controller = contextToolbarController;
        this.sheet = sheetController2;
    }

    @Override
    public final void onClick(View v) {
        QuicksheetMenuActions menuActions = this.controller.dialog;
        QuicksheetMenuActions.copyRange(this.sheet, this.sheet.getSelection());
    }
}
