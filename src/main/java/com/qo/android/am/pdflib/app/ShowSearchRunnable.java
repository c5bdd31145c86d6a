/*
 * Shows the selection menu once the view has a selection or touchMode 2, no context menu is open
 * and no scroll animation is running; otherwise does nothing.
 */
package com.qo.android.am.pdflib.app;

final class ShowSearchRunnable implements Runnable {
    private RenderView view;

    /**
     * Constructor
     */
    ShowSearchRunnable(RenderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if ((view.touchMode == 2 || view.interactionMode.hasSelection())
                && view.contextMenu == null && !view.scroller.isRunning()) {
            view.showSelectionMenu();
        }
    }
}
