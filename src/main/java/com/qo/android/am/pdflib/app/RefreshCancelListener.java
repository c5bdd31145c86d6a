/*
 * Shows the view's selection menu again when the dialog it is attached to is cancelled.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class RefreshCancelListener implements DialogInterface.OnCancelListener {
    /** The view */
    private RenderView view;

    /**
     * Constructor
     */
    RefreshCancelListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        view.showSelectionMenu();
    }

}
