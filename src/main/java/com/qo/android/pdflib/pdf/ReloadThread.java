/*
 * Worker that waits on the renderer's shared tileRequest and re-renders the image objects of one
 * page when asked. Each pass copies the request under the request's lock and clears ready, then
 * works without the lock, so the requester can post the next request meanwhile. Because the
 * request is a single object and not a queue, requests posted before the thread wakes overwrite
 * each other and only the last one runs. Command 1 ends the thread, and a failure while rendering
 * resets that page and reports it through pdfUpdate without stopping the loop.
 */
package com.qo.android.pdflib.pdf;

final class ReloadThread extends Thread {
    private PdfPageRenderer owner;

    ReloadThread(PdfPageRenderer o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                int command;
                int page;
                int fitPage;
                int w;
                int h;
                int endIdx;
                synchronized (this.owner.tileRequest) {
                    while (!this.owner.tileRequest.ready) {
                        this.owner.tileRequest.wait();
                    }
                    this.owner.tileRequest.ready = false;
                    if (this.owner.tileRequest.command == 1) {
                        return;
                    }
                    command = this.owner.tileRequest.command;
                    page = this.owner.tileRequest.page;
                    // The request's dpiX, dpiY, scrollX and scrollY are passed on unchanged as the
                    // last four arguments of renderImageObjects.
                    fitPage = this.owner.tileRequest.dpiX;
                    w = this.owner.tileRequest.dpiY;
                    h = this.owner.tileRequest.scrollX;
                    endIdx = this.owner.tileRequest.scrollY;
                }
                try {
                    this.owner.tileCurrentPage = page;
                    if (command == 3) {
                        // Only pages whose contents are already in the page store are re-rendered;
                        // otherwise the request is dropped silently.
                        if (this.owner.pageStore.getContents(this.owner.tileCurrentPage, false) != null) {
                            this.owner.cancelTile = false;
                            if (PdfPageRenderer.renderImageObjects(this.owner, page, fitPage, w, h, endIdx)) {
                                this.owner.pdfUpdate(9, page);
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                    this.owner.pdfUpdate(14, 0);
                    this.owner.pageStore.resetPage(page);
                    this.owner.tileCurrentPage = 0;
                } catch (Exception e2) {
                    this.owner.pdfUpdate(5, 0);
                    this.owner.pageStore.resetPage(page);
                    this.owner.tileCurrentPage = 0;
                } catch (java.lang.Error e3) {
                    this.owner.pdfUpdate(5, 0);
                    this.owner.pageStore.resetPage(page);
                    this.owner.tileCurrentPage = 0;
                }
            } catch (Exception e4) {
                return;
            }
        }
    }
}
