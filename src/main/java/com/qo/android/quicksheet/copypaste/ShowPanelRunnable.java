/*
 * Runnable that shows the context toolbar controller when run, so the show can be posted or
 * scheduled.
 */
package com.qo.android.quicksheet.copypaste;

final class ShowPanelRunnable implements Runnable {
    private ContextToolbarController controller;
    
    ShowPanelRunnable(ContextToolbarController contextToolbarController) {
        this.controller = contextToolbarController;
    }

    @Override
    public final void run() {
        this.controller.show();
    }
}
