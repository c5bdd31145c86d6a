package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;

import java.util.Vector;

/**
 * Worker thread to process document annotations, extract the pages one by one
 * in the background.
 */
final class AnnotScanThread extends Thread
{
    /**
     * Scans pages from CommentsScreen.loadState through pageCount inclusive. A rerun starts at the
     * first page not yet added, because loadState advances only in AddAnnotsRunnable.
     */
    CommentsScreen screen;

    AnnotScanThread(CommentsScreen screen)
    {
        this.screen = screen;
    }

    /*-
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run()
    {
        // Get the Comment manager
        PdfAnnotManager annotManager = CommentsScreen.document.getPageLayout();

        // Iterate through document pages, collecting comments
        for (int pageno = CommentsScreen.loadState; pageno <= this.screen.totalPages
                && !this.screen.waitingForLoader; pageno++)
        {
            // reload runs before every page.
            this.screen.reload();

            // Extract comments for a given page
            Vector<PdfAnnot> annots = annotManager.getPageAnnots(pageno, true);

            // stopped is checked again after the page read, so no results are posted once scanning
            // is stopped.
            if (!this.screen.waitingForLoader)
            {
                // Need to update the frontend from the background thread
                this.screen.runOnUiThread(new AddAnnotsRunnable(this, annots));
            }
        }

        // Worker thread no longer needed
        CommentsScreen.setLoaderThread(this.screen, null);

        // Runs after the loader thread is cleared, so the status can show the scan as finished.
        this.screen.reload();
    }
}
