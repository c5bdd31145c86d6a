/*
 * When the "more" comments dialog is cancelled, asks the view to schedule a handle update,
 * reaching the view through the AnnotationActionListener that built the dialog.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class MoreMenuCancelListener implements DialogInterface.OnCancelListener {
    private AnnotationActionListener actionListener;

    /**
     * Constructor
     */
    MoreMenuCancelListener(AnnotationActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        actionListener.view.scheduleHandleUpdate();
    }
}
