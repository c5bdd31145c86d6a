/*
 * Main page render worker for PdfPageRenderer. It waits on the shared renderRequest, copies the
 * request under that lock (command 1 ends the thread, command 3 first clears every stored page,
 * thumbnail and font shape), then orders nearby pages outward from the requested one, tells the
 * page store the visible range and walks the list. For each page it loads contents, refreshes
 * image objects, builds the text layer and caches compressed bitmaps, reporting progress through
 * pdfUpdate codes. Thumbnails of other pages are rendered between list pages, and setting ready on
 * a new request abandons the current walk at the next check.
 */
package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;

import com.qo.android.am.pdflib.render.CachedBitmap;
import com.qo.android.am.pdflib.render.RenderObject;

import java.util.Vector;

final class RenderThread extends Thread {
    private PdfPageRenderer owner;

    RenderThread(PdfPageRenderer o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        // Page handled by the previous request, used only to tell whether the reader is moving
        // forward or back.
        int lastPage = 0;
        while (true) {
            int page;
            int fitPage;
            int zoomLevel;
            int requestWidth;
            boolean update;
            boolean preview;
            try {
                synchronized (this.owner.renderRequest) {
                    while (!this.owner.renderRequest.ready) {
                        this.owner.renderRequest.wait();
                    }
                    this.owner.renderRequest.ready = false;
                    if (this.owner.renderRequest.command == 1) {
                        return;
                    }
                    if (this.owner.renderRequest.command == 3) {
                        this.owner.pageStore.clearAllPages();
                        this.owner.clearThumbnailCache();
                        this.owner.clearFontShapes();
                    }
                    page = this.owner.renderRequest.page;
                    fitPage = this.owner.renderRequest.dpiX;
                    zoomLevel = this.owner.renderRequest.dpiY;
                    requestWidth = this.owner.renderRequest.scrollX;
                    update = this.owner.renderRequest.redraw;
                    preview = this.owner.renderRequest.needsText;
                    // These two values are stored on the owner and compared later with each page's
                    // stored copies to decide whether its image objects must be redone.
                    this.owner.lastRequestedPage = this.owner.renderRequest.scrollY;
                    this.owner.loadCounter = this.owner.renderRequest.viewHeight;
                }
            } catch (Exception e) {
                return;
            }
            // Tracks the page being worked on, so the error handlers reset the right page.
            int savedPage = page;
            try {
                if (page == this.owner.activePage) {
                    // Marks the current bitmap as stale until the requested page has been drawn
                    // into it again.
                    this.owner.currentRender.setReady(false);
                }
                int[] pages;
                // With a memory budget the list covers min(cacheLimit, pageCount) pages; without
                // one only the requested page is handled.
                if (this.owner.memoryBudget > 0) {
                    pages = new int[Math.min(this.owner.cacheLimit, this.owner.pageCount)];
                } else {
                    pages = new int[1];
                }
                pages[0] = page;
                boolean preferUp = page >= lastPage;
                // from here on the page counts as the last requested one, even if rendering fails
                lastPage = page;
                int max = page;
                int min = page;
                int cnt = 0;
                int others = 0;
                int up = page + 1;
                int down = page - 1;
                // order the pages outward from the requested page, favouring the direction of travel
                for (int slot = 1; slot < pages.length; slot++) {
                    boolean takeUp = true;
                    // Moving forward, slot 2 goes back one page and then about two pages ahead are
                    // taken for each one behind: for page 10 and seven slots this gives 10, 11, 9,
                    // 12, 13, 14, 8. Moving back the sides alternate, starting downward: 10, 9,
                    // 11, 8, 12, 7, 13.
                    if (preferUp) {
                        if (slot == 2 || cnt >= ((others * 2) + 2)) {
                            takeUp = false;
                        }
                    } else if (others <= cnt) {
                        takeUp = false;
                    }
                    if (takeUp) {
                        cnt++;
                        // Pages are numbered from 1, so past the last page the list continues
                        // downward and below page 1 it continues upward; with at most pageCount
                        // slots no page repeats.
                        if (up > this.owner.pageCount) {
                            pages[slot] = down;
                            down--;
                        } else {
                            pages[slot] = up;
                            up++;
                        }
                    } else {
                        others++;
                        if (down > 0) {
                            pages[slot] = down;
                            down--;
                        } else {
                            pages[slot] = up;
                            up++;
                        }
                    }
                    if (pages[slot] < min) {
                        min = pages[slot];
                    }
                    if (pages[slot] > max) {
                        max = pages[slot];
                    }
                }
                // min and max bound the listed pages; the page store receives this range together
                // with the active page.
                this.owner.pageStore.setVisibleRange(this.owner.activePage, min, max);
                int prefetchPage = 0;
                int ndx = 0;
                scheduling:
                while (true) {
                    // thumbnails of other pages are rendered between the pages of the list
                    while (true) {
                        // The walk ends when every listed page is done and no thumbnail is
                        // pending, or as soon as a new request is posted.
                        if (ndx >= pages.length && prefetchPage <= 0) {
                            break scheduling;
                        }
                        if (this.owner.renderRequest.ready) {
                            break scheduling;
                        }
                        // Thumbnails are skipped for a redraw request or when findPrefetchPage
                        // returned no page.
                        if (prefetchPage <= 0 || update) {
                            break;
                        }
                        // Only the active page runs at priority 5; all other work runs at priority
                        // 1.
                        setPriority(prefetchPage == this.owner.activePage ? 5 : 1);
                        this.owner.cancelRender = false;
                        this.owner.currentPage = prefetchPage;
                        savedPage = prefetchPage;
                        // If the store cannot be trimmed to 200000 below the memory budget,
                        // thumbnail work stops and the next listed page is taken.
                        if (!this.owner.pageStore.trimToSize(this.owner.activePage, this.owner.memoryBudget - 200000)) {
                            break;
                        }
                        Vector<RenderObject> objectList = this.owner.pageStore.getContents(prefetchPage, false);
                        int width;
                        int height;
                        // A page outside the visible range with no stored contents is drawn
                        // through the shared drawingState under its lock, and its objects are
                        // taken from there and not from the page store.
                        if (objectList == null && (prefetchPage < min || prefetchPage > max)) {
                            synchronized (this.owner.drawingState) {
                                this.owner.pdfFile.drawPage(this.owner.drawingState, prefetchPage, fitPage, zoomLevel, 0, false, true, false);
                                objectList = this.owner.drawingState.getPages();
                                width = this.owner.drawingState.getWidth();
                                height = this.owner.drawingState.getHeight();
                            }
                        } else {
                            if (objectList == null) {
                                PdfPageRenderer.loadPageContents(this.owner, prefetchPage, fitPage, zoomLevel, false);
                                objectList = this.owner.pageStore.getContents(prefetchPage, false);
                            }
                            width = this.owner.pageStore.getPageWidth(prefetchPage);
                            height = this.owner.pageStore.getPageHeight(prefetchPage);
                        }
                        if (!this.owner.cancelRender) {
                            this.owner.pendingRender.setup(72, this.owner.scaleFactor, width, height, this.owner.renderOptions);
                            this.owner.pendingRender.renderAll(objectList);
                            // The bitmap is copied because pendingRender is set up again for the
                            // next thumbnail; the copy is ARGB_8888 and not mutable.
                            Bitmap bitmap = this.owner.pendingRender.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                            this.owner.cacheBitmap(prefetchPage, bitmap);
                            this.owner.pdfUpdate(19, prefetchPage);
                        }
                        prefetchPage = this.owner.findPrefetchPage();
                    }
                    if (ndx >= pages.length) {
                        break;
                    }
                    savedPage = pages[ndx];
                    setPriority(savedPage == this.owner.activePage ? 5 : 1);
                    this.owner.currentPage = savedPage;
                    // Pages marked as reset are skipped; if that is the active page, the failure
                    // is reported as update 5.
                    if (!this.owner.pageStore.isPageReset(savedPage)) {
                        boolean treatAsVisible;
                        this.owner.cancelRender = false;
                        int memAvail = this.owner.memoryBudget - this.owner.pageStore.estimateSize();
                        // The active page is always handled, as is any page while more than 500000
                        // of the budget is free. Otherwise a page is skipped when its contents are
                        // already stored or too few cache slots remain: with cacheLimit 5, 3 pages
                        // loaded and ndx 2, 5 - 3 = 2 < 3, so it is skipped.
                        if (savedPage == this.owner.activePage) {
                            treatAsVisible = true;
                        } else if (memAvail > 500000) {
                            treatAsVisible = true;
                        } else if (this.owner.pageStore.getContents(savedPage, update) != null || (this.owner.cacheLimit - this.owner.pageStore.countLoadedPages()) < ndx + 1) {
                            treatAsVisible = false;
                        } else {
                            treatAsVisible = true;
                        }
                        if (treatAsVisible) {
                            // The active page is processed even when trimming fails.
                            if (this.owner.pageStore.trimToSize(this.owner.activePage, this.owner.memoryBudget - 200000) || savedPage == this.owner.activePage) {
                                if (this.owner.pageStore.getContents(savedPage, update) == null) {
                                    PdfPageRenderer.loadPageContents(this.owner, savedPage, fitPage, zoomLevel, update);
                                    this.owner.pdfUpdate(7, savedPage);
                                } else if (this.owner.pageStore.getLastRequestedPage(savedPage) != this.owner.lastRequestedPage || this.owner.pageStore.getLoadCounter(savedPage) != this.owner.loadCounter) {
                                    PdfPageRenderer.renderImageObjects(this.owner, savedPage, fitPage, zoomLevel, requestWidth, this.owner.lastRequestedPage);
                                    this.owner.pdfUpdate(9, savedPage);
                                }
                                this.owner.pageStore.setLastRequestedPage(this.owner.lastRequestedPage, savedPage);
                                this.owner.pageStore.setLoadCounter(this.owner.loadCounter, savedPage);
                                // The text layer is built only for the active page and only when
                                // the request asks for text; cancelRender and the active page are
                                // checked again after layout because either can change while it
                                // runs.
                                if (!this.owner.cancelRender && savedPage == this.owner.activePage && preview) {
                                    if (this.owner.ensurePageLayout(savedPage, update)) {
                                        this.owner.pdfUpdate(10, savedPage);
                                        if (!this.owner.cancelRender && savedPage == this.owner.activePage) {
                                            PdfPageRenderer.buildTextLayer(this.owner, savedPage);
                                        }
                                    }
                                }
                            }
                            if (!this.owner.cancelRender && savedPage == this.owner.activePage) {
                                this.owner.pdfUpdate(15, savedPage);
                                // With annotations present, the active page is drawn into
                                // currentRender unless it is already loaded or a filter is on, and
                                // the result is cached as a PNG only when no cached image exists
                                // or it was made with different render options.
                                if (!update && this.owner.hasAnnotations()) {
                                    if (!this.owner.isPageLoaded(savedPage) && !this.owner.isFilterEnabled()) {
                                        this.owner.currentRender.setup(72, this.owner.scaleFactor, this.owner.pageStore.getPageWidth(savedPage), this.owner.pageStore.getPageHeight(savedPage), this.owner.renderOptions);
                                        this.owner.currentRender.renderAll(this.owner.pageStore.getContents(savedPage, false));
                                        this.owner.currentRender.setReady(true);
                                    }
                                    // Caching also requires the bitmap to be ready and the page to
                                    // still be the current one.
                                    if (this.owner.currentRender.getReady() && savedPage == this.owner.currentPage && this.owner.memoryBudget > 0) {
                                        CachedBitmap cached = this.owner.pageStore.getImage(savedPage);
                                        if (cached == null || !this.owner.renderOptions.equals(cached.getColors())) {
                                            CachedBitmap compressed = new CachedBitmap(this.owner.currentRender.getBitmap(),
                                                    Bitmap.CompressFormat.PNG, 80, this.owner.currentRender.getBitmapWidth(),
                                                    this.owner.currentRender.getBitmapHeight(), 1, 1, false);
                                            this.owner.pageStore.setImage(compressed, this.owner.renderOptions, savedPage);
                                        }
                                    }
                                }
                            }
                            // Any handled page, the active one included, gets a compressed bitmap
                            // when its cache is missing or stale; update 16 is sent only for pages
                            // other than the active one.
                            if (!this.owner.cancelRender && !update && this.owner.hasAnnotations() && this.owner.memoryBudget > 0) {
                                CachedBitmap cached = this.owner.pageStore.getImage(savedPage);
                                if (cached == null || !this.owner.renderOptions.equals(cached.getColors())) {
                                    this.owner.currentRender.setup(72, this.owner.scaleFactor, this.owner.pageStore.getPageWidth(savedPage), this.owner.pageStore.getPageHeight(savedPage), this.owner.renderOptions);
                                    this.owner.currentRender.renderAll(this.owner.pageStore.getContents(savedPage, false));
                                    CachedBitmap compressed = new CachedBitmap(this.owner.currentRender.getBitmap(),
                                            Bitmap.CompressFormat.PNG, 80, this.owner.currentRender.getBitmapWidth(),
                                            this.owner.currentRender.getBitmapHeight(), 1, 1, false);
                                    this.owner.pageStore.setImage(compressed, this.owner.renderOptions, savedPage);
                                    if (savedPage != this.owner.activePage) {
                                        this.owner.pdfUpdate(16, savedPage);
                                    }
                                }
                            }
                        }
                    } else if (savedPage == this.owner.activePage) {
                        this.owner.pdfUpdate(5, 0);
                    }
                    // Zero means no page is in progress between list entries.
                    this.owner.currentPage = 0;
                    ndx++;
                    // Thumbnail work starts only after the first two listed pages, or after the
                    // only page of a one-page list, so the requested page and its first neighbour
                    // come first.
                    if (ndx > 1 || ndx == pages.length) {
                        prefetchPage = this.owner.findPrefetchPage();
                    }
                }
            } catch (OutOfMemoryError e2) {
                try {
                    this.owner.pdfUpdate(14, 0);
                    this.owner.pageStore.resetPage(savedPage);
                    this.owner.currentPage = 0;
                } catch (Exception e) {
                    return;
                }
            } catch (Exception e3) {
                try {
                    this.owner.pdfUpdate(5, 0);
                    this.owner.pageStore.resetPage(savedPage);
                    this.owner.currentPage = 0;
                } catch (Exception e) {
                    return;
                }
            } catch (java.lang.Error e4) {
                try {
                    this.owner.pdfUpdate(5, 0);
                    this.owner.pageStore.resetPage(savedPage);
                    this.owner.currentPage = 0;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
