/*
 * Cuts the sheet's current selection through the controller's menu actions, then refreshes the
 * paste button and invalidates the floating toolbar, the same follow-up sequence the paste
 * listener uses.
 */
package com.qo.android.quicksheet.copypaste;

import android.view.View;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quicksheet.SheetController2;

final class CopyPasteToolbarListener implements View.OnClickListener {
    private ContextToolbarController controller;
    private SheetController2 sheet;
    private ButtonsFloatingToolbar toolbar;
    
    CopyPasteToolbarListener(ContextToolbarController contextToolbarController, SheetController2 sheetController2, ButtonsFloatingToolbar buttonsFloatingToolbar) {
        this.controller = contextToolbarController;
        this.sheet = sheetController2;
        this.toolbar = buttonsFloatingToolbar;
    }

    @Override
    public final void onClick(View v) {
        this.controller.dialog.cutRange(this.sheet, this.sheet.getSelection());
        // The paste button is re-evaluated after the cut, and the toolbar is invalidated last so
        // it redraws with that state.
        ContextToolbarController.updatePasteButton(this.controller);
        this.toolbar.invalidate();
    }
}
