/*
 * Runnable posted by onCellBordersCleared on a visible layout; when run it calls notifyPaneChanged
 * to rebuild the pane.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class NotifyResizeTask implements Runnable {
    private FreezePaneController controller;

    NotifyResizeTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.notifyPaneChanged();
    }
}
