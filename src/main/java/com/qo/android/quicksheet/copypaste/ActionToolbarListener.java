/*
 * Handles a toolbar click by pasting into the sheet's current selection through the controller's
 * menu actions, then refreshing the paste button and invalidating the floating toolbar. All four
 * collaborators are fixed at construction and only read afterward.
 */
package com.qo.android.quicksheet.copypaste;

import android.view.View;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;

final class ActionToolbarListener implements View.OnClickListener {
    private ContextToolbarController controller;
    private SheetController action;
    private SheetController2 sheet;
    private ButtonsFloatingToolbar toolbar;
    
    ActionToolbarListener(ContextToolbarController contextToolbarController, SheetController sheetController, SheetController2 sheetController2, ButtonsFloatingToolbar buttonsFloatingToolbar) {
        this.controller = contextToolbarController;
        this.action = sheetController;
        this.sheet = sheetController2;
        this.toolbar = buttonsFloatingToolbar;
    }

    @Override
    public final void onClick(View v) {
        // The selection is read at click time, so the paste targets whatever range is selected
        // when the button is pressed.
        this.controller.dialog.pasteCells(this.action, this.sheet.getSelection());
        ContextToolbarController.updatePasteButton(this.controller);
        // Invalidated after updatePasteButton so the toolbar reflects the refreshed button state.
        this.toolbar.invalidate();
    }
}
