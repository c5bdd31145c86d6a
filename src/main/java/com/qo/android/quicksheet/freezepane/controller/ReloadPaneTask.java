/*
 * Runnable posted by endUpdate that rebuilds the pane through refreshPane once the suspended flag
 * is cleared.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class ReloadPaneTask implements Runnable {
    private FreezePaneController controller;

    ReloadPaneTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.refreshPane();
    }
}
