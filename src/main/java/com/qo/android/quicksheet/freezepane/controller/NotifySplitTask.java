/*
 * Runnable posted by onCellStyleCleared on a visible layout; when run it calls notifyPaneChanged
 * to rebuild the pane.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class NotifySplitTask implements Runnable {
    private FreezePaneController controller;

    NotifySplitTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.notifyPaneChanged();
    }
}
