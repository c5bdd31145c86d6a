/*
 * Maps the outline-or-fill choice offered for type 7 annotations to a colour-chooser mode: item 0
 * opens mode 1 and any other item opens mode 2.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.annot.PdfAnnot;

final class ColorChoiceClickListener implements DialogInterface.OnClickListener {
    private AnnotationMenuListener menuListener;
    /** The annotation */
    private final PdfAnnot annotation;

    /**
     * Constructor
     */
    ColorChoiceClickListener(AnnotationMenuListener menuListener, PdfAnnot annotation) {
        this.menuListener = menuListener;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only index 0 is tested, so in the two-item list index 1 is the fill colour choice.
        if (which == 0) {
            menuListener.view.chooseAnnotationColor(annotation, 1);
        } else {
            menuListener.view.chooseAnnotationColor(annotation, 2);
        }
    }

}
