/*
 * When the outline-or-fill colour dialog is cancelled, shows the selection menu again through the
 * view reached via the AnnotationMenuListener that opened it.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class ColorDialogCancelListener implements DialogInterface.OnCancelListener {
    private AnnotationMenuListener menuListener;

    /**
     * Constructor
     */
    ColorDialogCancelListener(AnnotationMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        menuListener.view.showSelectionMenu();
    }

}
