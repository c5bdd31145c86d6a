/*
 * Runnable posted by onTabChanged that calls unfreeze, hiding the layout and dropping the pane.
 */
package com.qo.android.quicksheet.freezepane.controller;

final class ClearPaneTask implements Runnable {
    private FreezePaneController controller;

    ClearPaneTask(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.unfreeze();
    }
}
