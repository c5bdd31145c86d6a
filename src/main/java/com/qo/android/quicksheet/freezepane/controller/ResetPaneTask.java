/*
 * Runnable posted by beginUpdate that calls unfreeze, hiding the layout and dropping the pane.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class ResetPaneTask implements Runnable {
    private FreezePaneController controller;

    ResetPaneTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.unfreeze();
    }
}
