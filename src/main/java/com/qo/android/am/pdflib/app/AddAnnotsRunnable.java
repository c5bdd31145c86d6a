/*
 * Runs on the UI thread with one page's annotations collected by AnnotScanThread. It appends the
 * non-resizable ones to the shared CommentsScreen.annotations list, refreshes the screen's adapter
 * once for the batch, and then advances CommentsScreen.loadState by one whatever the batch held.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;

import java.util.Vector;

/**
 * Adds the extracted annotations and updates the load state
 */
final class AddAnnotsRunnable implements Runnable
{
    private final Vector vector;

    /**
     * Used only to reach the screen's list adapter after a batch is added.
     */
    private AnnotScanThread owner;

    AddAnnotsRunnable(AnnotScanThread owner, Vector vector)
    {
        this.owner = owner;
        this.vector = vector;
    }

    /*-
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // An empty batch skips the adapter refresh but still reaches the loadState increment
        // below.
        if (this.vector.size() > 0)
        {
            for (Object element : this.vector)
            {
                PdfAnnot annot = (PdfAnnot) element;

                // Skip resizable comments
                if (!annot.isResizable())
                {
                    CommentsScreen.annotations.add(annot);
                }
            }
            this.owner.screen.adapter.notifyDataSetChanged();
        }

        CommentsScreen.loadState++;
    }
}
