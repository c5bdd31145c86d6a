/*
 * Background thread that asks the document for search markers on the current page, stores them in
 * the view's searchHits, and, when there are markers and selectedIndex is not -1, sends pdfUpdate
 * code 18 for that page.
 */
package com.qo.android.am.pdflib.app;

import java.util.Vector;

final class LoadPagesThread extends Thread {
    private RenderView view;

    /**
     * Constructor
     */
    LoadPagesThread(RenderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            Vector<com.qo.android.am.pdflib.layout.Marker> searchMarkersInPages = this.view.docState.pdfDocument.getSearchMarkers(
                    this.view.docState.dirty, this.view.docState.pageIndex);
            this.view.searchHits.setMarkers(searchMarkersInPages);
            if (this.view.searchHits.hasMarkers() && this.view.selectedIndex != -1) {
                this.view.docState.pdfRenderer.pdfUpdate(18,
                        this.view.docState.pageIndex);
            }
            // closed is set only when every step above succeeds; any Exception or OutOfMemoryError
            // skips it without a trace.
            this.view.docState.closed = true;
        } catch (Exception ex) {

        } catch (OutOfMemoryError error) {

        } finally {
            // searchThread is cleared on every exit path, success or failure.
            this.view.searchThread = null;
        }
    }
}
