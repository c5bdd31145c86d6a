/*
 * Rebuilds the pane while the sheet is scrolled to its origin, then returns to the old scroll
 * position and restores the pane state saved by notifyPaneChanged. Does nothing without a host or
 * navigator.
 */
package com.qo.android.quicksheet.freezepane.controller;

import com.qo.android.quicksheet.SheetInputController;

final class ScrollResetTask implements Runnable {
    private android.support.v4.content.g region;
    private FreezePaneController controller;

    ScrollResetTask(FreezePaneController controller, android.support.v4.content.g region) {
        this.controller = controller;
        this.region = region;
    }

    @Override
    public final void run() {
        if (controller.host != null && controller.host.getSheetNavigator() != null) {
            SheetInputController sheetInput = controller.host.getSheetNavigator();
            int hx = sheetInput.getHorizontalScrollOffset();
            int hy = sheetInput.getVerticalScrollOffset();

            // Rebuild the pane at the origin, then scroll back to the previous position.
            sheetInput.scrollBy(-hx, -hy);
            controller.unfreeze();
            controller.refreshPane();
            // The delta is measured after the rebuild, so the sheet ends at the old offsets even
            // if refreshPane moved it; e.g. an old offset of 300 with a current 0 scrolls by 300.
            sheetInput.scrollBy(hx - sheetInput.getHorizontalScrollOffset(), hy - sheetInput.getVerticalScrollOffset());

            if (controller.freezePane != null) {
                controller.freezePane.restoreState(region);
            }
            // Listeners are told last, once both the pane and the scroll position are final.
            sheetInput.notifyScrollListeners();
        }
    }
}
