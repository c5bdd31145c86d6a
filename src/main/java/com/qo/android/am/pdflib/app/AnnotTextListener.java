/*
 * Stores text saved from a note editor as the contents of one annotation, then refreshes the
 * comment list adapter. Unlike the value listeners, it does not refresh the rendered page.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;

/**
 * Sets the text contents of a comment
 */
final class AnnotTextListener implements NoteCallback
{
    private final PdfAnnot annot;

    private CommentsScreen screen;

    AnnotTextListener(CommentsScreen screen, PdfAnnot annot)
    {
        this.screen = screen;
        this.annot = annot;
    }

    /*-
     * (non-Javadoc)
     * @see com.qo.android.am.pdflib.app.NoteCallback#onNoteSaved(java.lang.String)
     */
    @Override
    public final void onNoteSaved(String text)
    {
        this.annot.setContents(text);

        this.screen.adapter.notifyDataSetChanged();
    }
}
