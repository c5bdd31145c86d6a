/*
 * On click, commits the panel's pending cell edit and then asks the menu actions to follow a link
 * from that panel. Both the menu actions and the panel are read from the controller at click time
 * rather than cached.
 */
package com.qo.android.quicksheet.copypaste;

import android.view.View;

import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;

final class ConfirmClickListener implements View.OnClickListener {
    private ContextToolbarController controller;
    private SheetController2 sheet;
    
    ConfirmClickListener(ContextToolbarController contextToolbarController, SheetController2 sheetController2) {
        this.controller = contextToolbarController;
        this.sheet = sheetController2;
    }

    @Override
    public final void onClick(View v) {
        QuicksheetMenuActions contextToolbarController = this.controller.dialog;
        SheetController panel = this.controller.panel;
        // Must run before followLink. Swapping the two would open the dialog while the
        // edit is still uncommitted.
        panel.getCellEditor().commitEdit();
        contextToolbarController.followLink(panel);
    }
}
