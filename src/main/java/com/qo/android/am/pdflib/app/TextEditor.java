/*
 * AnnotDecorator variant that changes only the order in which a moved rectangle is clamped to the
 * view.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

final class TextEditor extends AnnotDecorator
{
    TextEditor(final AnnotationTouchMode annotationTouchMode, final RenderView renderView, final PdfAnnot pdfAnnot) {
        super(annotationTouchMode, renderView, pdfAnnot);
    }
    
    /**
     * Right and bottom overflow are corrected first and negative left and top last, so a rectangle
     * larger than the view keeps origin 0 and runs past the far edges: view width 500, width 600
     * and x 50 give x -100, then 0.
     */
    @Override
    protected final void clampRect(final XYRect xyRect) {
        if (xyRect.x + xyRect.width > super.viewSize.x) {
            xyRect.x = super.viewSize.x - xyRect.width;
        }
        if (xyRect.y + xyRect.height > super.viewSize.y) {
            xyRect.y = super.viewSize.y - xyRect.height;
        }
        if (xyRect.x < 0) {
            xyRect.x = 0;
        }
        if (xyRect.y < 0) {
            xyRect.y = 0;
        }
    }
}
