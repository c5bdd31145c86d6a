/*
 * Shows the view's selection menu again when the dialog it is attached to is dismissed by any
 * route.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class RefreshDismissListener implements DialogInterface.OnDismissListener {
    /** The view */
    private RenderView view;

    /**
     * Constructor
     */
    RefreshDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        view.showSelectionMenu();
    }
}
