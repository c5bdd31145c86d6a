/*
 * Receives the value picked in a chooser and applies it to an annotation according to mode, then
 * refreshes the interaction mode and the annotation layer so the change is drawn.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfTextBoxAnnot;

final class WidthOrColorCallback implements ValueListener {
    /** The view */
    private RenderView view;
    /** The mode */
    private final int mode;
    /** The annotation */
    private final PdfAnnot annotation;

    /**
     * Constructor
     */
    WidthOrColorCallback(RenderView view, int mode, PdfAnnot annotation) {
        this.view = view;
        this.mode = mode;
        this.annotation = annotation;
    }

    @Override
    public final void onValueSelected(int value) {
        // Mode 1 sets the colour and saves it as the default for this annotation type.
        if (mode == 1) {
            annotation.setColor(value);
            view.saveDefaultColor(annotation.getType(), value);
        } else if (mode == 2) {
            // Mode 2 passes the value to setRotate, and text boxes also hand it on with the view's
            // context; any other mode changes nothing but still refreshes.
            annotation.setRotate(value);
            if (annotation instanceof PdfTextBoxAnnot) {
                android.support.v4.content.a.c(view.getContext(), value);
            }
        }
        view.interactionMode.refresh();
        view.refreshAnnotations();
    }

}
