/*
 * Worker that waits on the renderer's shared thumbRequest and lays out a page whose contents are
 * already stored, then builds its text layer. Each pass copies command, page and the annotated
 * flag under the request's lock and clears ready, so later requests overwrite earlier ones that
 * have not yet been picked up. Command 1 ends the thread, and failures reset the page and are
 * reported through pdfUpdate while the loop keeps waiting for work.
 */
package com.qo.android.pdflib.pdf;

final class ThumbnailThread extends Thread {
    private PdfPageRenderer owner;

    ThumbnailThread(PdfPageRenderer o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                int command;
                int page;
                boolean preview;
                synchronized (this.owner.thumbRequest) {
                    while (!this.owner.thumbRequest.ready) {
                        this.owner.thumbRequest.wait();
                    }
                    this.owner.thumbRequest.ready = false;
                    if (this.owner.thumbRequest.command == 1) {
                        return;
                    }
                    command = this.owner.thumbRequest.command;
                    page = this.owner.thumbRequest.page;
                    // The annotated flag is used both to select which stored contents to look up
                    // and as the layout mode passed to ensurePageLayout.
                    preview = this.owner.thumbRequest.annotated;
                }
                try {
                    this.owner.thumbCurrentPage = page;
                    if (command == 3) {
                        if (this.owner.pageStore.getContents(this.owner.thumbCurrentPage, preview) != null) {
                            this.owner.cancelThumb = false;
                            // Update 10 is sent only when ensurePageLayout returns true.
                            if (this.owner.ensurePageLayout(page, preview)) {
                                this.owner.pdfUpdate(10, page);
                            }
                            // The text layer is built only when the layout was not cancelled, the
                            // flag is off and the page is still the active one.
                            if (!this.owner.cancelThumb && !preview && page == this.owner.activePage) {
                                PdfPageRenderer.buildTextLayer(this.owner, page);
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                    this.owner.pdfUpdate(14, 0);
                    this.owner.pageStore.resetPage(page);
                    this.owner.thumbCurrentPage = 0;
                } catch (Exception e2) {
                    this.owner.pdfUpdate(5, 0);
                    this.owner.pageStore.resetPage(page);
                    this.owner.thumbCurrentPage = 0;
                } catch (java.lang.Error e3) {
                    this.owner.pdfUpdate(5, 0);
                    this.owner.pageStore.resetPage(page);
                    this.owner.thumbCurrentPage = 0;
                }
            } catch (Exception e4) {
                return;
            }
        }
    }
}
