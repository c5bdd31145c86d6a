/*
 * Runnable posted by onCellStyleSet on a visible layout; when run it calls notifyPaneChanged to
 * rebuild the pane.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class NotifyMoveTask implements Runnable {
    private FreezePaneController controller;

    NotifyMoveTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.notifyPaneChanged();
    }
}
