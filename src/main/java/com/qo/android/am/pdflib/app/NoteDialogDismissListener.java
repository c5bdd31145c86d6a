/*
 * Shows the selection menu again whenever the annotation note dialog is dismissed, whether the
 * note was saved or not, via the view of the AnnotationMenuListener.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class NoteDialogDismissListener implements DialogInterface.OnDismissListener {
    private AnnotationMenuListener menuListener;

    /**
     * Constructor
     */
    NoteDialogDismissListener(AnnotationMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        menuListener.view.showSelectionMenu();
    }

}
