/*
 * Refreshes the context toolbar's paste and link buttons and then fades the toolbar in, but only
 * when QSStateListener reports finished and supported.
 */
package com.qo.android.quicksheet.copypaste;

import com.qo.android.quicksheet.QSStateListener;

final class RefreshRunnable implements Runnable {
    private ContextToolbarController controller;
    
    RefreshRunnable(ContextToolbarController contextToolbarController) {
        this.controller = contextToolbarController;
    }

    @Override
    public final void run() {
        ContextToolbarController.updatePasteButton(this.controller);
        ContextToolbarController.updateLinkButtons(this.controller);
        // Without that state the buttons are still updated but the toolbar is left as it was.
        if (QSStateListener.getInstance().isFinishedAndSupported()) {
            this.controller.toolbar.fadeIn();
        }
    }
}
