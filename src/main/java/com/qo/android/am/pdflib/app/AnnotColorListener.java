/*
 * Applies a value chosen in a picker to one annotation through setRotate and hands the same value,
 * with the screen's base context, to a static call. It then refreshes both the comment list
 * adapter and the rendered page, so the change shows in both places.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;

final class AnnotColorListener implements ValueListener
{
    private final PdfAnnot annot;

    private CommentsScreen screen;

    AnnotColorListener(CommentsScreen screen, PdfAnnot annot)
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
        this.annot.setRotate(value);
        android.support.v4.content.a.c(screen.getBaseContext(), value);
        screen.adapter.notifyDataSetChanged();
        CommentsScreen.renderView.refreshAnnotations();
    }
}
