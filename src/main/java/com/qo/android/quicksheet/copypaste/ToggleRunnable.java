/*
 * Removes the context toolbar when run, choosing how from the flag given at construction: fadeOut
 * when the flag is true, an immediate hide otherwise.
 */
package com.qo.android.quicksheet.copypaste;

final class ToggleRunnable implements Runnable {
    private ContextToolbarController controller;
    private boolean visible;
    
    ToggleRunnable(ContextToolbarController contextToolbarController, boolean z) {
        this.controller = contextToolbarController;
        this.visible = z;
    }

    @Override
    public final void run() {
        if (this.visible) {
            this.controller.toolbar.fadeOut();
            return;
        }
        this.controller.toolbar.hide();
    }
}
