/*
 * Runnable that hides the context toolbar controller when run, so the hide can be posted or
 * scheduled.
 */
package com.qo.android.quicksheet.copypaste;

final class HidePanelRunnable implements Runnable {
    private ContextToolbarController controller;
    
    HidePanelRunnable(ContextToolbarController contextToolbarController) {
        this.controller = contextToolbarController;
    }

    @Override
    public final void run() {
        this.controller.hide();
    }
}
