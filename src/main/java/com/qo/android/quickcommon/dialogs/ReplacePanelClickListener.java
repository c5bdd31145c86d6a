package com.qo.android.quickcommon.dialogs;

import android.view.View;

import com.qo.logger.Logger2;

/**
 * In order to support clicking on the handle to open/close the panel
 */
final class ReplacePanelClickListener implements View.OnClickListener {
    private ReplacePanel panel;

    ReplacePanelClickListener(ReplacePanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void onClick(View v) {
        if (panel.bringToFrontOnTouch) {
            panel.bringToFront();
            Logger2.verbose("TESTPOINT: replace bar is shown"); //$NON-NLS-1$
        }

        // A slide is posted only when prepareSlide() allows it. Posting runs it later on the
        // view's message queue.
        if (panel.prepareSlide()) {
            panel.post(panel.slideRunnable);
        }
    }


}
