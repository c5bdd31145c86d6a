/*
 * Applies the border thickness picked from a width list to an annotation, stores it under a key
 * chosen by annotation type, and redraws the annotation and selection menu.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.annot.PdfAnnot;

final class BorderWidthClickListener implements DialogInterface.OnClickListener {
    /** The view */
    private RenderView view;
    /** The annotation */
    private final PdfAnnot annotation;

    /**
     * Constructor
     */
    BorderWidthClickListener(RenderView view, PdfAnnot annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Shifted index 2 has no case and falls to the default, keeping this initial 1. Example
        // for a non-text-box list: item 0 shifts to 1 and gives 0.5, item 1 shifts to 2 and gives
        // 1, item 2 shifts to 3 and gives 2.
        float thickness = 1;
        // Only the text box list starts with width 0, so other lists are shifted by one
        switch (annotation.getType() != 7 ? which + 1 : which) {
        case (0):
            thickness = 0;
            break;
        case (1):
            thickness = 0.5f;
            break;
        case (3):
            thickness = 2;
            break;
        case (4):
            thickness = 3;
            break;
        case (5):
            thickness = 5;
            break;
        case (6):
            thickness = 9;
            break;
        default:
            break;
        }
        // The key follows the annotation type: 7 writes cer_text_box_border_width, 18 writes
        // cer_freehand_width and every other type cer_drawing_width.
        if (annotation.getType() == 7) {
            android.support.v4.content.a.b(view.getContext()).edit()
                    .putFloat("cer_text_box_border_width", thickness).commit();
        } else if (annotation.getType() == 18) {
            android.support.v4.content.a.b(view.getContext()).edit()
                    .putFloat("cer_freehand_width", thickness).commit();
        } else {
            android.support.v4.content.a.b(view.getContext()).edit()
                    .putFloat("cer_drawing_width", thickness).commit();
        }

        // After storing the value, the annotation itself changes, then the interaction mode and
        // annotation layer are refreshed and the selection menu shown again.
        annotation.setBorderWidth(thickness);
        view.interactionMode.refresh();
        view.refreshAnnotations();
        view.showSelectionMenu();
    }

}
