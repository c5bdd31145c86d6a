/*
 * Runnable posted by onTabReset that rebuilds the pane through refreshPane when the layout runs
 * it.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class RefreshPaneTask implements Runnable {
    private FreezePaneController controller;

    RefreshPaneTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.refreshPane();
    }
}
