/*
 * Applies a value chosen in a picker to one annotation through setColor, then refreshes both the
 * comment list and the rendered page.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfTextBoxAnnot;

final class AnnotWidthListener implements ValueListener
{
    private final PdfAnnot annot;

    private CommentsScreen screen;

    AnnotWidthListener(CommentsScreen screen, PdfAnnot annot)
    {
        this.screen = screen;
        this.annot = annot;
    }

    /*-
     * (non-Javadoc)
     * @see com.qo.android.am.pdflib.app.ValueListener#onValueSelected(int)
     */
    @Override
    public final void onValueSelected(int value)
    {
        this.annot.setColor(value);
        // Text-box annotations and locked annotations each take a different static call with the
        // base context. Any other annotation gets only the setColor update above.
        if (annot instanceof PdfTextBoxAnnot)
        {
            android.support.v4.content.a.b(screen.getBaseContext(), value);
        }
        else if (this.annot.isLocked())
        {
            android.support.v4.content.a.a(screen.getBaseContext(), value);
        }
        screen.adapter.notifyDataSetChanged();
        CommentsScreen.renderView.refreshAnnotations();
    }
}
