/*
 * Runnable posted by onCellBordersSet on a visible layout; when run it calls notifyPaneChanged to
 * rebuild the pane.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class NotifyScrollTask implements Runnable {
    private FreezePaneController controller;

    NotifyScrollTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.notifyPaneChanged();
    }
}
