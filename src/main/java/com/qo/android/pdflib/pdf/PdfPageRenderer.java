/*
 * Drives page rendering for an open PDF through three worker threads, for page renders, tiles and
 * thumbnails, each started lazily on its first request. Each schedule call goes through a
 * synchronized queue method. That method raises the worker's cancel flag when the new request
 * makes running work stale, copies the parameters into a shared request object and notifies it.
 * Workers poll pdfCancelled, which answers with the flag of the calling thread. Page contents,
 * text layers and page matrices live in a PageCache that hit-testing, search and the coordinate
 * transforms read per page; a thumbnail cache, a weakly held font cache and permission queries sit
 * alongside, and close stops the workers before releasing the caches.
 */
package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.qo.android.am.pdflib.annot.AcroForm;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.am.pdflib.layout.Column;
import com.qo.android.am.pdflib.layout.IntPoint;
import com.qo.android.am.pdflib.layout.Marker;
import com.qo.android.am.pdflib.layout.PageAccessList;
import com.qo.android.am.pdflib.layout.LayoutRegion;
import com.qo.android.am.pdflib.render.CachedBitmap;
import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.GroupObject;
import com.qo.android.am.pdflib.render.PageRenderer;
import com.qo.android.am.pdflib.render.PageSize;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.PdfBlankItem;
import com.qo.android.am.pdflib.render.PdfImageItem;
import com.qo.android.am.pdflib.render.RenderKey;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.RenderProgressListener;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public final class PdfPageRenderer extends PDFInfoReader implements RenderProgressListener {
    /**
     * When false, findPrefetchPage returns 0 without scanning pageIndices.
     */
    private boolean prefetchEnabled;
    /**
     * Thumbnails keyed by page number; every access locks the table itself, and
     * clearThumbnailCache recycles the bitmaps it holds.
     */
    private Hashtable<Integer, Bitmap> thumbnailCache;
    /**
     * Pages that findPrefetchPage must not pick; addSkippedPage adds only pages greater than zero
     * that appear in pageIndices.
     */
    private Vector<Integer> skippedPages;
    private RenderProgressListener listener;
    /**
     * Copy of the render request taken by pushListener and requeued by restoreState;
     * isSavedRenderPage compares its page.
     */
    PageRenderRequest savedRenderRequest;
    private RenderProgressListener savedListener;
    private TileRequest savedTileRequest;
    private ThumbRequest savedThumbRequest;
    /**
     * Raised by the queue methods and addSkippedPage; pdfCancelled returns the flag that matches
     * the calling worker thread.
     */
    public boolean cancelRender;
    public boolean cancelTile;
    public boolean cancelThumb;
    int lastRequestedPage;
    int pageCount;
    int currentPage;
    PageRenderRequest renderRequest;
    ThumbRequest thumbRequest;
    TileRequest tileRequest;
    int loadCounter;
    int tileCurrentPage;
    int thumbCurrentPage;
    PageCache pageStore;
    /**
     * Budget for cached page data in hasMemoryFor, which holds back a further 500000 beyond the
     * caller's reservation.
     */
    int memoryBudget;
    int softMemoryLimit;
    int cacheLimit;
    private int hardMemoryLimit;
    /**
     * Passed to PageRenderer.computeBitmapSize for thumbnail sizes; a change made through
     * setScaleFactor drops all cached thumbnails.
     */
    int scaleFactor;
    private boolean annotationsEnabled;
    ColorPair renderOptions;
    /**
     * Values are weak references, so an entry whose key was collected reads as null and every
     * lookup skips it.
     */
    private Hashtable<Integer, WeakReference<RenderKey>> fontCache;
    PageRenderer currentRender;
    PageRenderer pendingRender;
    /**
     * Collects a page's display list during drawPage; loadPageContents holds its lock for the
     * whole draw-and-store sequence.
     */
    DisplayListBuilder drawingState;
    /**
     * Page of the latest render request; pdfUpdate forwards most updates only while it equals
     * currentPage.
     */
    int activePage;
    /**
     * Each worker is created on its first non-stop request; pdfCancelled compares the calling
     * thread with these fields to pick a cancel flag.
     */
    private Thread render;
    private Thread tile;
    private Thread thumb;
    PdfAnnotManager pageLayout;
    AcroForm acroForm;
    /**
     * This array must stay sorted ascending for addSkippedPage. It is swapped under
     * pageIndicesLock.
     */
    private int[] pageIndices;
    private final Object pageIndicesLock = new Object();

    /**
     * Out-of-range arguments fall back to defaults. A cacheLimitArg of 20 or 0 becomes 15 while 10
     * is kept, a soft limit of 0 becomes 500000, and a hard limit of -1 becomes 2000000. No
     * document is open yet, so pageStore and pageLayout stay null until one of the open methods
     * runs.
     */
    public PdfPageRenderer(final int memoryBudget, int cacheLimitArg, int softLimit, int hardLimit, final boolean annotationsEnabled,
                           final ColorPair renderOptions) {
        super((String) null);
        // Starting with an empty array lets findPrefetchPage, getPrefetchCount and addSkippedPage
        // read it before any setPageIndices call.
        this.pageIndices = new int[0];
        this.thumbnailCache = new Hashtable<Integer, Bitmap>();
        this.skippedPages = new Vector<Integer>();
        this.memoryBudget = memoryBudget;
        if (cacheLimitArg > 0 && cacheLimitArg <= 15) {
            this.cacheLimit = cacheLimitArg;
        } else {
            this.cacheLimit = 15;
        }
        this.softMemoryLimit = softLimit > 0 ? softLimit : 500000;
        if (hardLimit > 0) {
            this.hardMemoryLimit = hardLimit;
        } else {
            this.hardMemoryLimit = 2000000;
        }
        this.scaleFactor = 2500;
        this.annotationsEnabled = annotationsEnabled;
        this.renderOptions = renderOptions;
        this.fontCache = new Hashtable<Integer, WeakReference<RenderKey>>();
        this.currentRender = new PageRenderer();
        this.pendingRender = new PageRenderer();
        (this.drawingState = new DisplayListBuilder(this)).renderer = this;
        this.activePage = 0;
    }

    /**
     * Static entry point so package code can store a thumbnail through cacheBitmap.
     */
    static void putThumbnail(PdfPageRenderer renderer, int page, Bitmap bitmap) {
        renderer.cacheBitmap(page, bitmap);
    }

    /**
     * Replaces any earlier thumbnail for the page without recycling it.
     */
    void cacheBitmap(final int page, final Bitmap bitmap) {
        synchronized (this.thumbnailCache) {
            this.thumbnailCache.put(page, bitmap);
        }
    }

    /**
     * Recycles every cached bitmap before emptying the table, so a caller still holding a bitmap
     * from getThumbnail then holds a recycled one.
     */
    final void clearThumbnailCache() {
        synchronized (this.thumbnailCache) {
            final Enumeration<Bitmap> elements = this.thumbnailCache.elements();
            while (elements.hasMoreElements()) {
                final Bitmap bitmap = elements.nextElement();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.thumbnailCache.clear();
        }
    }

    /**
     * Returns the first entry of pageIndices, in array order, that has no thumbnail, is not reset
     * in the page store and was not skipped. With pageIndices {3, 5, 7}, page 3 cached and page 5
     * skipped, the result is 7. It returns 0 when prefetching is off or every listed page is
     * excluded, so a page numbered 0 cannot be told apart from no result.
     */
    final int findPrefetchPage() {
        int result = 0;
        if (this.prefetchEnabled) {
            // setPageIndices swaps the array under the same lock, so the loop sees one array.
            synchronized (this.pageIndicesLock) {
                int index = 0;
                while (true) {
                    final int length = this.pageIndices.length;
                    result = 0;
                    if (index >= length) {
                        break;
                    }
                    final int candidate = this.pageIndices[index];
                    if (!this.thumbnailCache.containsKey(candidate) && !this.pageStore.isPageReset(candidate) && !this.skippedPages.contains(candidate)) {
                        result = candidate;
                        break;
                    }
                    ++index;
                }
            }
        }
        return result;
    }

    /**
     * Returns the cached thumbnail for the page given as bitmapSize. Failing that, it scales the
     * page store's image to the size that computeBitmapSize derives from the page dimensions and
     * scaleFactor. Null comes back when the store has no image, the image has no bitmap, or the
     * bitmap is recycled.
     */
    public final Bitmap getThumbnail(int bitmapSize) {
        synchronized (this.thumbnailCache) {
            Bitmap scaledBitmap = this.thumbnailCache.get(bitmapSize);
            if (scaledBitmap == null) {
                CachedBitmap image = this.pageStore.getImage(bitmapSize);
                if (image != null) {
                    final Bitmap bitmap2 = image.getBitmap();
                    if (bitmap2 != null) {
                        // The isRecycled check and the scale run under the bitmap's own monitor,
                        // so code that recycles while holding that monitor cannot interleave with
                        // them.
                        synchronized (bitmap2) {
                            if (!bitmap2.isRecycled()) {
                                final int[] computeBitmapSize = PageRenderer.computeBitmapSize(this.pageStore.getPageWidth(bitmapSize), this.pageStore.getPageHeight(bitmapSize), this.scaleFactor);
                                // Entries 1 and 2 of the computed array serve as width and height;
                                // the final true asks Android for filtered scaling.
                                scaledBitmap = Bitmap.createScaledBitmap(bitmap2, computeBitmapSize[1], computeBitmapSize[2], true);
                                // cacheBitmap takes the thumbnailCache lock again, which Java
                                // allows because monitors are reentrant.
                                this.cacheBitmap(bitmapSize, scaledBitmap);
                            }
                        }
                    }
                }
            }
            return scaledBitmap;
        }
    }

    public final int getPrefetchCount() {
        return this.pageIndices.length;
    }

    /**
     * Null clears the prefetch list. A non-null array is kept by reference, not copied, so
     * changing it later changes what findPrefetchPage and addSkippedPage read.
     */
    public final void setPageIndices(final int[] pageIndices) {
        synchronized (this.pageIndicesLock) {
            if (pageIndices != null) {
                this.pageIndices = pageIndices;
            } else {
                this.pageIndices = new int[0];
            }
        }
        // Reposting wakes the render worker after the change; nothing is posted before the first
        // render request exists.
        this.postRenderRequest();
    }

    /**
     * Only a real change clears the thumbnails, which were scaled with the old factor, and reposts
     * the render request.
     */
    public final void setScaleFactor(final int scaleFactor) {
        if (this.scaleFactor != scaleFactor) {
            this.scaleFactor = scaleFactor;
            this.clearThumbnailCache();
            this.postRenderRequest();
        }
    }

    /**
     * Reposts the render request even when the value did not change.
     */
    public final void setPrefetchEnabled(final boolean prefetchEnabled) {
        this.prefetchEnabled = prefetchEnabled;
        this.postRenderRequest();
    }

    /**
     * Re-sends the latest render parameters under command 4. Because 4 is none of 1, 2 or 3,
     * queueRenderRequest raises no cancel flag for it. Nothing happens until renderRequest exists.
     */
    private void postRenderRequest() {
        if (this.renderRequest != null) {
            this.queueRenderRequest(4, this.renderRequest.page, this.renderRequest.dpiX, this.renderRequest.dpiY, this.renderRequest.scrollX, this.renderRequest.scrollY, this.renderRequest.viewWidth, this.renderRequest.viewHeight, this.renderRequest.textOnly, this.renderRequest.redraw, this.renderRequest.needsText);
        }
    }

    /**
     * True while a render request saved by pushListener targets the page.
     */
    static boolean isSavedRenderPage(PdfPageRenderer renderer, int page) {
        return renderer.savedRenderRequest != null && renderer.savedRenderRequest.page == page;
    }

    /**
     * Copies each existing request, field by field, into a fresh saved request, then swaps in the
     * new listener and remembers the old one. A worker that has not started leaves any older saved
     * copy in place. The ready flag is not copied.
     */
    public final void pushListener(final RenderProgressListener renderProgressListener) {
        if (this.thumbRequest != null) {
            (this.savedThumbRequest = new ThumbRequest(this, (byte) 0)).command = this.thumbRequest.command;
            this.savedThumbRequest.page = this.thumbRequest.page;
            this.savedThumbRequest.textOnly = this.thumbRequest.textOnly;
            this.savedThumbRequest.redraw = this.thumbRequest.redraw;
        }
        if (this.tileRequest != null) {
            (this.savedTileRequest = new TileRequest(this, (byte) 0)).command = this.tileRequest.command;
            this.savedTileRequest.page = this.tileRequest.page;
            this.savedTileRequest.dpiX = this.tileRequest.dpiX;
            this.savedTileRequest.dpiY = this.tileRequest.dpiY;
            this.savedTileRequest.scrollX = this.tileRequest.scrollX;
            this.savedTileRequest.scrollY = this.tileRequest.scrollY;
            this.savedTileRequest.viewWidth = this.tileRequest.viewWidth;
            this.savedTileRequest.viewHeight = this.tileRequest.viewHeight;
            this.savedTileRequest.textOnly = this.tileRequest.textOnly;
            this.savedTileRequest.redraw = this.tileRequest.redraw;
        }
        if (this.renderRequest != null) {
            (this.savedRenderRequest = new PageRenderRequest(this, (byte) 0)).command = this.renderRequest.command;
            this.savedRenderRequest.page = this.renderRequest.page;
            this.savedRenderRequest.dpiX = this.renderRequest.dpiX;
            this.savedRenderRequest.dpiY = this.renderRequest.dpiY;
            this.savedRenderRequest.scrollX = this.renderRequest.scrollX;
            this.savedRenderRequest.scrollY = this.renderRequest.scrollY;
            this.savedRenderRequest.viewWidth = this.renderRequest.viewWidth;
            this.savedRenderRequest.viewHeight = this.renderRequest.viewHeight;
            this.savedRenderRequest.textOnly = this.renderRequest.textOnly;
            this.savedRenderRequest.redraw = this.renderRequest.redraw;
            this.savedRenderRequest.needsText = this.renderRequest.needsText;
        }
        this.savedListener = this.listener;
        this.listener = renderProgressListener;
    }

    /**
     * Saves the requests but keeps the same listener, so a later restoreState requeues them and
     * puts that listener back.
     */
    public final void saveState() {
        this.pushListener(this.listener);
    }

    /**
     * Requeues each saved request with its original command, in render, tile, thumbnail order. It
     * clears each saved copy, so a second call replays nothing. The listener is restored even when
     * nothing was saved, so without an earlier pushListener it becomes null.
     */
    public final void restoreState() {
        this.listener = this.savedListener;
        if (this.savedRenderRequest != null) {
            this.queueRenderRequest(this.savedRenderRequest.command, this.savedRenderRequest.page, this.savedRenderRequest.dpiX, this.savedRenderRequest.dpiY, this.savedRenderRequest.scrollX, this.savedRenderRequest.scrollY, this.savedRenderRequest.viewWidth, this.savedRenderRequest.viewHeight, this.savedRenderRequest.textOnly, this.savedRenderRequest.redraw, this.savedRenderRequest.needsText);
            this.savedRenderRequest = null;
        }
        if (this.savedTileRequest != null) {
            this.queueTileRequest(this.savedTileRequest.command, this.savedTileRequest.page, this.savedTileRequest.dpiX, this.savedTileRequest.dpiY, this.savedTileRequest.scrollX, this.savedTileRequest.scrollY, this.savedTileRequest.viewWidth, this.savedTileRequest.viewHeight, this.savedTileRequest.textOnly, this.savedTileRequest.redraw);
            this.savedTileRequest = null;
        }
        if (this.savedThumbRequest != null) {
            this.queueThumbRequest(this.savedThumbRequest.command, this.savedThumbRequest.page, this.savedThumbRequest.textOnly, this.savedThumbRequest.redraw);
            this.savedThumbRequest = null;
        }
    }

    private synchronized void queueRenderRequest(final int command, final int page, final int dpiX, final int dpiY, final int scrollX, final int scrollY, final int viewWidth, final int viewHeight, final boolean textOnly, final boolean redraw, final boolean needsText) {
        // The worker and its request are created only for a command other than 1, so a stop
        // command sent first finds renderRequest null.
        if (this.render == null && command != 1) {
            this.renderRequest = new PageRenderRequest(this, (byte) 0);
            (this.render = new RenderThread(this)).setPriority(5);
            this.render.start();
        }
        // Command 2 cancels the running render when textOnly differs from the pending request. It
        // also cancels when the page differs from currentPage and the page has no stored contents
        // for the mode, lacks a layer while needsText is set, or currentPage is dirty in the
        // store. Commands 1 and 3 always cancel; other commands never do.
        if (command == 2) {
            if (textOnly != this.renderRequest.textOnly) {
                this.cancelRender = true;
            } else if (page != this.currentPage) {
                if (this.pageStore.getContents(page, textOnly) == null) {
                    this.cancelRender = true;
                } else if (this.pageStore.getPageLayer(page, textOnly) == null && needsText) {
                    this.cancelRender = true;
                } else if (this.pageStore.isPageDirty(this.currentPage)) {
                    this.cancelRender = true;
                }
            }
        } else if (command == 1) {
            this.cancelRender = true;
        } else if (command == 3) {
            this.cancelRender = true;
        }
        // Every request moves activePage, including the stop command from close, which sets page
        // 0.
        this.activePage = page;
        // All fields are written under the request's monitor before notify, so a thread waiting on
        // that monitor wakes to one consistent set.
        synchronized (this.renderRequest) {
            this.renderRequest.ready = true;
            this.renderRequest.command = command;
            this.renderRequest.page = page;
            this.renderRequest.dpiX = dpiX;
            this.renderRequest.dpiY = dpiY;
            this.renderRequest.scrollX = scrollX;
            this.renderRequest.scrollY = scrollY;
            this.renderRequest.viewWidth = viewWidth;
            this.renderRequest.viewHeight = viewHeight;
            this.renderRequest.textOnly = textOnly;
            this.renderRequest.redraw = redraw;
            this.renderRequest.needsText = needsText;
            this.renderRequest.notify();
        }
    }

    /**
     * Creates the worker on the first non-stop command, as the render queue does. Command 1 always
     * cancels tile work; commands 2 and 3 cancel it only when the page differs from
     * tileCurrentPage.
     */
    private synchronized void queueTileRequest(final int command, final int page, final int dpiX, final int dpiY, final int scrollX, final int scrollY, final int viewWidth, final int viewHeight, final boolean textOnly, final boolean redraw) {
        if (this.tile == null && command != 1) {
            this.tileRequest = new TileRequest(this, (byte) 0);
            (this.tile = new ReloadThread(this)).setPriority(5);
            this.tile.start();
        }
        if (command == 1) {
            this.cancelTile = true;
        } else if (command == 2) {
            if (page != this.tileCurrentPage) {
                this.cancelTile = true;
            }
        } else if (command == 3 && page != this.tileCurrentPage) {
            this.cancelTile = true;
        }
        // A textOnly request cancels tile work whatever the command or page.
        if (textOnly) {
            this.cancelTile = true;
        }
        synchronized (this.tileRequest) {
            this.tileRequest.ready = true;
            this.tileRequest.command = command;
            this.tileRequest.page = page;
            this.tileRequest.dpiX = dpiX;
            this.tileRequest.dpiY = dpiY;
            this.tileRequest.scrollX = scrollX;
            this.tileRequest.scrollY = scrollY;
            this.tileRequest.viewWidth = viewWidth;
            this.tileRequest.viewHeight = viewHeight;
            this.tileRequest.textOnly = textOnly;
            this.tileRequest.redraw = redraw;
            this.tileRequest.notify();
        }
    }

    /**
     * Follows the tile rules without the textOnly rule: command 1 always cancels the thumbnail
     * worker, and commands 2 and 3 cancel it only for a page other than thumbCurrentPage.
     */
    private synchronized void queueThumbRequest(final int command, final int page, final boolean textOnly, final boolean redraw) {
        if (this.thumb == null && command != 1) {
            this.thumbRequest = new ThumbRequest(this, (byte) 0);
            (this.thumb = new ThumbnailThread(this)).setPriority(5);
            this.thumb.start();
        }
        if (command == 1) {
            this.cancelThumb = true;
        } else if (command == 2) {
            if (page != this.thumbCurrentPage) {
                this.cancelThumb = true;
            }
        } else if (command == 3 && page != this.thumbCurrentPage) {
            this.cancelThumb = true;
        }
        synchronized (this.thumbRequest) {
            this.thumbRequest.ready = true;
            this.thumbRequest.command = command;
            this.thumbRequest.page = page;
            this.thumbRequest.textOnly = textOnly;
            this.thumbRequest.redraw = redraw;
            this.thumbRequest.notify();
        }
    }

    /**
     * Applies the priority to every started worker. It returns the render thread's earlier
     * priority, or 5 when that worker has not started, so a caller can restore it.
     */
    public final int setThreadPriority(final int priority) {
        int previousPriority = 5;
        if (this.render != null) {
            previousPriority = this.render.getPriority();
            this.render.setPriority(priority);
        }
        if (this.thumb != null) {
            this.thumb.setPriority(priority);
        }
        if (this.tile != null) {
            this.tile.setPriority(priority);
        }
        return previousPriority;
    }

    @Override
    public final void close() {
        // Each started worker is sent stop command 1, which raises its cancel flag, and is then
        // joined before its field is cleared.
        if (this.render != null) {
            this.queueRenderRequest(1, 0, 0, 0, 0, 0, 0, 0, false, false, false);
            try {
                // An interruption ends the wait and is ignored; the field is cleared either way.
                this.render.join();
            } catch (InterruptedException ignored) {
            }
            this.render = null;
        }
        if (this.tile != null) {
            this.queueTileRequest(1, 0, 0, 0, 0, 0, 0, 0, false, false);
            try {
                this.tile.join();
            } catch (InterruptedException ignored) {
            }
            this.tile = null;
        }
        if (this.thumb != null) {
            this.queueThumbRequest(1, 0, false, false);
            try {
                this.thumb.join();
            } catch (InterruptedException ignored) {
            }
            this.thumb = null;
        }
        // Shutdown order is workers, then the base reader, then the caches. After this, methods
        // that dereference pageStore, fontCache or renderRequest throw NullPointerException.
        super.close();
        if (this.fontCache != null) {
            this.clearFontShapes();
            this.fontCache.clear();
            this.fontCache = null;
        }
        if (this.pageStore != null) {
            this.pageStore.clearAllPages();
        }
        if (this.pageLayout != null) {
            this.pageLayout.clear();
        }
        if (this.drawingState != null) {
            this.drawingState.reset();
            this.drawingState = null;
        }
        this.pageLayout = null;
        this.renderOptions = null;
        this.pageStore = null;
        this.renderRequest = null;
        this.thumbRequest = null;
        this.tileRequest = null;
        this.currentRender = null;
    }

    /**
     * Empties all 256 shape slots of every live font key under that table's own lock, leaving the
     * keys in the cache. Once close has nulled the cache it does nothing.
     */
    final void clearFontShapes() {
        if (this.fontCache != null) {
            final Enumeration<WeakReference<RenderKey>> elements = this.fontCache.elements();
            while (elements.hasMoreElements()) {
                final RenderKey renderKey = elements.nextElement().get();
                if (renderKey != null && renderKey.shapeTable != null) {
                    synchronized (renderKey.shapeTable) {
                        for (int i = 0; i < 256; ++i) {
                            renderKey.shapeTable[i] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * This returns null if nothing was stored for the hash or the key was collected. It is only
     * valid before close, which nulls the cache.
     */
    public final RenderKey getFont(final int hash) {
        final WeakReference<RenderKey> weakReference = this.fontCache.get(hash);
        RenderKey renderKey;
        if (weakReference != null) {
            renderKey = weakReference.get();
        } else {
            renderKey = null;
        }
        return renderKey;
    }

    /**
     * Returns the first live key whose settings report the given base font. Hashtable iteration
     * order is unspecified, so with two matching keys either may come back.
     */
    public final RenderKey findFontByName(final String name) {
        final Iterator<WeakReference<RenderKey>> iterator = this.fontCache.values().iterator();
        while (iterator.hasNext()) {
            final RenderKey renderKey = iterator.next().get();
            if (renderKey != null && renderKey.settings != null && renderKey.settings.getBaseFont().equals(name)) {
                return renderKey;
            }
        }
        return null;
    }

    /**
     * Collects live keys only, so the count can drop between calls as keys are collected.
     */
    public final Vector<RenderKey> getFonts() {
        final Vector<RenderKey> vector = new Vector<RenderKey>();
        final Iterator<WeakReference<RenderKey>> iterator = this.fontCache.values().iterator();
        while (iterator.hasNext()) {
            final RenderKey renderKey = iterator.next().get();
            if (renderKey != null) {
                vector.add(renderKey);
            }
        }
        return vector;
    }

    /**
     * Only a weak reference is stored, so the cache does not keep the key alive; a later call with
     * the same hash replaces the entry.
     */
    public final void putFont(final int hash, final RenderKey renderKey) {
        final WeakReference<RenderKey> weakReference = new WeakReference<RenderKey>(renderKey);
        this.fontCache.put(hash, weakReference);
    }

    public final PdfAnnotManager getPageLayout() {
        return this.pageLayout;
    }

    public final AcroForm getAcroForm() {
        return this.acroForm;
    }

    public final int getCachedPageCount() {
        return this.pageCount;
    }

    /**
     * Compares with activePage, the page of the latest render request, not with currentPage.
     */
    public final boolean isCurrentPage(final int page) {
        return page == this.activePage;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Scales each page dimension by dpi over 72, divides by 100, and swaps width and height for a
     * rotation of 90 or 270. A width of 61200 at dpiX 100 gives 61200 × 100 / 72 / 100 = 850; long
     * arithmetic keeps the product from overflowing int. A bad page number or a
     * NullPointerException is logged, and the result is 2550 by 3300, with any dimension already
     * scaled kept.
     */
    public final PageSize getScaledPageSize(final int page, final int dpiX, final int dpiY) {
        final PageSize pageSize = new PageSize(2550, 3300);
        try {
            pageSize.width = (int)((long) this.getPageWidth(page) * dpiX / 72L / 100L);
            pageSize.height = (int)((long) this.getPageHeight(page) * dpiY / 72L / 100L);
            final int pageRotation = this.getPageRotation(page);
            if (pageRotation == 90 || pageRotation == 270) {
                final int width = pageSize.width;
                pageSize.width = pageSize.height;
                pageSize.height = width;
            }
        }
        catch (BadPageNumException e) {
            System.err.println("BadPageNumException");
        }
        catch (NullPointerException e) {
            System.err.println("NullPointerException");
        }
        return pageSize;
    }

    public final boolean isFilterEnabled() {
        return this.annotationsEnabled;
    }

    public final boolean isPageLoaded(final int page) {
        return this.pageStore.isPageDirty(page);
    }

    public final int getSoftMemoryLimit() {
        return this.softMemoryLimit;
    }

    public final int getHardMemoryLimit() {
        return this.hardMemoryLimit;
    }

    /**
     * The page joins the skip list only when it is positive, present in pageIndices and not yet
     * listed, but cancelRender is raised in every case.
     */
    public final void addSkippedPage(final int page) {
        if (page > 0 && Arrays.binarySearch(this.pageIndices, page) >= 0 && !this.skippedPages.contains(page)) {
            this.skippedPages.add(page);
        }
        this.cancelRender = true;
    }

    /**
     * Tries the page store's image first, used only when its colors equal renderOptions. Next it
     * tries the current render, used only when the checks on activePage, getDpi and its options
     * all hold. Returns null when neither fits or no document is open.
     */
    public final Bitmap getPageBitmap(final int page) {
        if (this.pageStore != null) {
            CachedBitmap image = this.pageStore.getImage(page);
            if (image != null && !this.renderOptions.equals(image.getColors())) {
                image = null;
            }
            if (image != null) {
                final Bitmap bitmap = image.getBitmap();
                if (bitmap != null) {
                    return bitmap;
                }
            }
            PageRenderer currentRender;
            if (this.activePage == page && this.currentRender.getDpi() == page && this.renderOptions.equals(this.currentRender.getOptions())) {
                currentRender = this.currentRender;
            } else {
                currentRender = null;
            }
            if (currentRender != null) {
                return currentRender.getBitmap();
            }
        }
        return null;
    }

    public final PageRenderer getCurrentRender() {
        return this.currentRender;
    }

    public final ColorPair getRenderOptions() {
        return this.renderOptions;
    }

    /**
     * Stores the new colors and requeues the last render parameters under command 3, which always
     * cancels the running render. It reads renderRequest directly, so the render worker must have
     * started.
     */
    public final void setRenderOptions(final ColorPair renderOptions) {
        this.renderOptions = renderOptions;
        this.queueRenderRequest(3, this.renderRequest.page, this.renderRequest.dpiX, this.renderRequest.dpiY, this.renderRequest.scrollX, this.renderRequest.scrollY, this.renderRequest.viewWidth, this.renderRequest.viewHeight, this.renderRequest.textOnly, this.renderRequest.redraw, this.renderRequest.needsText);
    }

    public final DisplayListBuilder getDrawingState() {
        return this.drawingState;
    }

    /**
     * Queues the image item for later drawing only while currentPage is not dirty; otherwise the
     * item is dropped.
     */
    public final void renderObjects(final PdfImageItem imageItem, final RenderProgressListener renderProgressListener) {
        if (!this.pageStore.isPageDirty(this.currentPage)) {
            this.pageStore.addRender(imageItem, this.currentPage, renderProgressListener);
        }
    }

    /**
     * When currentPage equals activePage, the store is trimmed for activePage with a target of 0
     * and the answer is always true. Otherwise the target is memoryBudget minus the reservation
     * minus 500000. With a budget of 4000000 and 1000000 reserved, the store is trimmed toward
     * 2500000, and the answer is false if estimateSize still exceeds that.
     */
    final boolean hasMemoryFor(final int reservedBytes) {
        boolean enough = true;
        if (this.currentPage == this.activePage) {
            this.pageStore.trimToSize(this.activePage, 0);
        } else {
            this.pageStore.trimToSize(this.activePage, this.memoryBudget - reservedBytes - 500000);
            if (this.pageStore.estimateSize() > this.memoryBudget - reservedBytes - 500000) {
                enough = false;
            }
        }
        return enough;
    }

    public final Destination getNamedDestination(final String name) {
        return this.pdfFile.getDestination(name);
    }

    public final int resolveRef(final PDFRef pdfRef) {
        return this.pdfFile.getPageIndex(pdfRef);
    }

    public final PDFPage getPageInfo(final int page) {
        return this.pdfFile.getPageTree().getPage(page);
    }

    /**
     * For the current page, falls back to the display list still held by drawingState while its
     * contents are not yet stored; for other pages a missing entry gives null.
     */
    public final Vector<RenderObject> getPageItems(final int index, final boolean textOnly) {
        Vector<RenderObject> pages;
        if ((pages = this.pageStore.getContents(index, textOnly)) == null && index == this.currentPage) {
            pages = this.drawingState.getPages();
        }
        return pages;
    }

    /**
     * Removes entries still holding a stream or color space through the iterator, then calls clear
     * on the whole object cache.
     */
    public final void clearPageRenderObjects() {
        final Iterator<Map.Entry<Integer, WeakReference<Object>>> iterator = this.pdfFile.getObjectCache().getEntries().entrySet().iterator();
        while (iterator.hasNext()) {
            final Object value = iterator.next().getValue().get();
            if (value != null && (value instanceof PdfStream || value instanceof ColorSpace)) {
                iterator.remove();
            }
        }
        this.pdfFile.getObjectCache().clear();
    }

    public final Vector<Outline> getOutlines() {
        return this.pdfFile.getOutlineTree().getOutlines();
    }

    public final LinkList getActivePageLinks() {
        return this.pdfFile.getLinks(this.activePage);
    }

    /**
     * A page counts as empty only when the store says so and the annotation manager has nothing on
     * it.
     */
    public final boolean isPageEmpty(final int page) {
        return this.pageStore.isPageEmpty(page) && !this.pageLayout.hasPageAnnots(page);
    }

    public final boolean hasPageContent(final int page) {
        return this.pageStore.hasPage(page);
    }

    public final boolean isPageBlank(final int page) {
        return this.pageStore.isPageReset(page);
    }

    /**
     * Reports the textOnly flag of the latest render request.
     */
    public final boolean isSizeOnlyRequest() {
        return this.renderRequest.textOnly;
    }

    public final boolean isPageBroken(final int page) {
        return this.pageStore.isLayerKept(page);
    }

    public final boolean hasAnnotations() {
        return this.annotationsEnabled;
    }

    public final boolean hasUnsavedChanges() {
        return this.pdfFile.getObjectCache().isModified();
    }

    public final boolean hasTransform(final int page) {
        final float[] pageMatrix = this.pageStore.getPageMatrix(page);
        return pageMatrix[0] != 0.0f || pageMatrix[1] != 0.0f || pageMatrix[2] != 0.0f || pageMatrix[3] != 0.0f || pageMatrix[4] != 0.0f || pageMatrix[5] != 0.0f;
    }

    /**
     * Throws NullPointerException when no document is open, and returns false without asking the
     * file when PdfAnnotManager.isEnabled() is false.
     */
    public final boolean canSaveDocument() {
        boolean canSave = false;
        if (this.pdfFile != null) {
            if (PdfAnnotManager.isEnabled()) {
                canSave = this.pdfFile.canSave(false);
            }
        } else {
            throw new NullPointerException();
        }
        return canSave;
    }

    /** Whether the file lets its text be copied; an unencrypted file always does. */
    public final boolean canCopy() {
        final XrefTable xref = this.pdfFile.getXrefTable();
        return !xref.isEncrypted() || xref.canCopy(false);
    }

    /** Whether the file may be printed; an unencrypted file always may. */
    public final boolean canPrint() {
        final XrefTable xref = this.pdfFile.getXrefTable();
        return !xref.isEncrypted() || xref.canPrint(false);
    }

    /** Whether comments may be added to the file; an unencrypted file always takes them. */
    public final boolean canComment() {
        final XrefTable xref = this.pdfFile.getXrefTable();
        return !xref.isEncrypted() || xref.canComment(false);
    }

    /**
     * Looks up the key in the trailer with a leading slash added, so "X" reads "/X". A string is
     * decoded to Java text and a PDFRef is returned undecoded. Any other value, a missing key or a
     * non-dictionary trailer gives null, and with no document open it throws NullPointerException.
     */
    public final Object getInfoValue(final String str) {
        if (this.pdfFile != null) {
            final Object trailer = this.pdfFile.getTrailer();
            Object raw;
            if (!(trailer instanceof PDFDict)) {
                raw = null;
            } else {
                raw = ((PDFDict)trailer).getRaw("/" + str);
                if (raw instanceof PDFString) {
                    final String value = ((PDFString)raw).getValue();
                    final StringBuffer sb = new StringBuffer();
                    // A leading UTF-16BE byte order mark selects two-byte characters; otherwise PDFDocEncoding applies.
                    if (value.startsWith("\u00fe\u00ff")) {
                        // Each pair of bytes after the marker forms one character, high byte
                        // first; an odd trailing byte is dropped, so a 7-character value yields 2
                        // characters.
                        for (int i = 2; i < value.length() - 1; i += 2) {
                            sb.append((char)((value.charAt(i) & '\u00ff') << 8 | (value.charAt(i + 1) & '\u00ff')));
                        }
                    } else {
                        for (int j = 0; j < value.length(); ++j) {
                            // Each byte, masked to 0–255, indexes the PDFDocEncoding table.
                            sb.append((char)PDFDocEncoding.table[value.charAt(j) & '\u00ff']);
                        }
                    }
                    raw = sb.toString();
                } else if (!(raw instanceof PDFRef)) {
                    raw = null;
                }
            }
            return raw;
        }
        throw new NullPointerException();
    }

    /**
     * Searches the page's text-only layer; null when that layer has not been built.
     */
    public final Vector<Marker> searchPageText(final String text, final boolean matchCase, final boolean wholeWord, final boolean forward, final int page) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(page, true);
        if (pageLayer != null) {
            return pageLayer.search(text, forward);
        }
        return null;
    }

    /**
     * Null when no document is open or no text-only layer exists for the page.
     */
    public final PageAccessList getTextPage(final int page) {
        if (this.pageStore != null) {
            final PageAccessList pageLayer = this.pageStore.getPageLayer(page, true);
            if (pageLayer != null) {
                return pageLayer;
            }
        }
        return null;
    }

    public final String getPageText(final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, true);
        if (pageLayer != null) {
            return pageLayer.getText();
        }
        return null;
    }

    /**
     * The layer only has to exist; the text itself comes from the region through the static
     * extractText.
     */
    public final String getTextSelectionString(final int page, final LayoutRegion region2) {
        if (this.pageStore != null && this.pageStore.getPageLayer(page, true) != null) {
            return PageAccessList.extractText(region2);
        }
        return null;
    }

    /**
     * This and the lookups that follow read the layer built with textOnly false, which also holds
     * paths and images; each returns null or 0 when that layer is absent.
     */
    public final Vector<Column> getReflowColumns(final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.getReflowColumns();
        }
        return null;
    }

    public final Vector<Column> getPageFormFields(final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.getFields();
        }
        return null;
    }

    public final Vector<Marker> getPageAnnotations(final boolean visibleOnly, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.getMarkers(index, visibleOnly);
        }
        return null;
    }

    /**
     * Returns a new default XYPoint instead of null when no layer exists.
     */
    public final XYPoint convertToPagePoint(final XYPoint xyPoint, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.convertPoint(xyPoint.x, xyPoint.y);
        }
        return new XYPoint();
    }

    public final XYPoint mapAnnotationPoint(final IntPoint intPoint, final int index, final boolean atEnd) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.mapPoint(intPoint, atEnd);
        }
        return new XYPoint();
    }

    public final LayoutRegion findAnnotationAt(final Point point, final boolean strict, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.findRegionAt(point, false);
        }
        return null;
    }

    public final LayoutRegion findLinkAt(final Point point, final boolean strict, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.findLinkRegion(point, strict);
        }
        return null;
    }

    public final IntPoint getSelectionBetween(final Point start, final Point end, final boolean snapStart, final boolean snapEnd, final boolean wordMode, final boolean lineMode, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.getSelection(start, end, snapStart, snapEnd, wordMode, lineMode);
        }
        return null;
    }

    public final Marker findMatchingAnnotation(final IntPoint intPoint, final boolean forward, final boolean extend, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.findMarker(intPoint, forward, extend);
        }
        return null;
    }

    public final Marker findAnnotationsInRegion(final Vector<XYRect> vector, final boolean strict, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.findMarkersInRegion(vector, strict);
        }
        return null;
    }

    public final Marker findAnnotationsInRegionDetailed(final Vector<XYRect> vector, final boolean strict, final boolean extend, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.findMarkersInRegionDetailed(vector, false, extend);
        }
        return null;
    }

    /**
     * Also false when the layer is missing.
     */
    public final boolean isPointInAnnotation(final Point point, final boolean strict, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        return pageLayer != null && pageLayer.hasMarkerAt(point, strict);
    }

    /**
     * Applies the page's affine matrix [a b c d e f] as x' = a·x + c·y + e and y' = b·x + d·y + f,
     * then adds 0.5 before the int cast. So 3.7 becomes 4 and 3.2 becomes 3, but -3.7 becomes -3
     * because the cast truncates toward zero.
     */
    public final XYPoint transformToDevice(final float x, final float y, final int page) {
        final float[] pageMatrix = this.pageStore.getPageMatrix(page);
        return new XYPoint((int)(pageMatrix[0] * x + pageMatrix[2] * y + pageMatrix[4] + 0.5), (int)(x * pageMatrix[1] + y * pageMatrix[3] + pageMatrix[5] + 0.5));
    }

    /**
     * Uses the same mapping as transformToDevice, without rounding.
     */
    public final PointF transformToPage(final float x, final float y, final int page) {
        final float[] pageMatrix = this.pageStore.getPageMatrix(page);
        return new PointF(pageMatrix[0] * x + pageMatrix[2] * y + pageMatrix[4], x * pageMatrix[1] + y * pageMatrix[3] + pageMatrix[5]);
    }

    public final PointF transformToPagePoint(final float x, final float y, final int page) {
        final float[] invertPageMatrix = this.invertPageMatrix(page);
        return new PointF(invertPageMatrix[0] * x + invertPageMatrix[2] * y + invertPageMatrix[4], x * invertPageMatrix[1] + y * invertPageMatrix[3] + invertPageMatrix[5]);
    }

    /**
     * Scales the inverse-mapped point by 100 and truncates, so 2.5 becomes 250 and 2.509 also
     * becomes 250.
     */
    public final XYPoint transformToPageHundredths(final int x, final int y, final int page) {
        final float[] invertPageMatrix = this.invertPageMatrix(page);
        return new XYPoint((int)(100.0f * (invertPageMatrix[0] * x + invertPageMatrix[2] * y + invertPageMatrix[4])), (int)(100.0f * (x * invertPageMatrix[1] + y * invertPageMatrix[3] + invertPageMatrix[5])));
    }

    /**
     * Divides the inputs by 100 before the forward mapping, so 250 is treated as 2.5, and rounds
     * as transformToDevice does.
     */
    public final XYPoint transformToDeviceHundredths(final int x, final int y, final int page) {
        final float[] pageMatrix = this.pageStore.getPageMatrix(page);
        final float scaledX = x / 100.0f;
        final float scaledY = y / 100.0f;
        return new XYPoint((int)(scaledX * pageMatrix[0] + scaledY * pageMatrix[2] + pageMatrix[4] + 0.5f), (int)(scaledX * pageMatrix[1] + scaledY * pageMatrix[3] + pageMatrix[5] + 0.5f));
    }

    /**
     * Inverts the affine matrix through its determinant a·d − b·c. For [2 0 0 2 10 20] the
     * determinant is 4 and the inverse is [0.5 0 0 0.5 −5 −10], which maps (14, 24) back to (2,
     * 2). A zero determinant makes the float division yield infinity, so each result becomes
     * infinite or NaN.
     */
    private float[] invertPageMatrix(final int page) {
        final float[] pageMatrix = this.pageStore.getPageMatrix(page);
        final float inverseDeterminant = 1.0f / (pageMatrix[0] * pageMatrix[3] - pageMatrix[1] * pageMatrix[2]);
        return new float[] { inverseDeterminant * pageMatrix[3], -pageMatrix[1] * inverseDeterminant, -pageMatrix[2] * inverseDeterminant, inverseDeterminant * pageMatrix[0], inverseDeterminant * (pageMatrix[2] * pageMatrix[5] - pageMatrix[3] * pageMatrix[4]), inverseDeterminant * (pageMatrix[1] * pageMatrix[4] - pageMatrix[0] * pageMatrix[5]) };
    }

    /**
     * pdfFile is cleared first, so a constructor that throws leaves no earlier file attached, and
     * the listener is set before PDFFile receives this instance. When cancellation is reported
     * after parsing, the page count, page store, annotation manager and form are left as they were
     * and the final update is skipped.
     */
    public final void openDocument(final String path, final String password, final RenderProgressListener listener) throws BadCatalogException, DamagedException, EncryptedException, OpenFileException {
        this.listener = listener;
        this.pdfFile = null;
        this.pdfFile = new PDFFile(path, password, password, (PDFInfoReader)this);
        if (!this.pdfCancelled()) {
            this.pageCount = this.pdfFile.getPageCount();
            this.pageStore = new PageCache(this);
            this.pageLayout = new PdfAnnotManager(this);
            this.acroForm = AcroForm.create(this.pdfFile.getPageTree().getAcroForm());
            this.pdfUpdate(3, 0);
        }
    }

    /**
     * Follows the openDocument sequence over an already open RandomAccessFile.
     */
    public final void openDocumentFromFile(final RandomAccessFile raFile, final String password, final RenderProgressListener listener) throws BadCatalogException, DamagedException, EncryptedException {
        this.listener = listener;
        this.pdfFile = null;
        this.pdfFile = new PDFFile(raFile, password, password, (PDFInfoReader)this);
        if (!this.pdfCancelled()) {
            this.pageCount = this.pdfFile.getPageCount();
            this.pageStore = new PageCache(this);
            this.pageLayout = new PdfAnnotManager(this);
            this.acroForm = AcroForm.create(this.pdfFile.getPageTree().getAcroForm());
            this.pdfUpdate(3, 0);
        }
    }

    public final void setListener(final RenderProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Sends command 2 to all three workers for the same page, so each decides against its own
     * current page whether its running work is stale.
     */
    public final void scheduleFullRender(final int page, final int dpiX, final int dpiY, final int scrollX, final int scrollY, final int viewWidth, final int viewHeight, final boolean textOnly, final boolean redraw, final boolean needsText) {
        this.queueRenderRequest(2, page, dpiX, dpiY, scrollX, scrollY, viewWidth, viewHeight, textOnly, redraw, needsText);
        this.queueTileRequest(2, page, dpiX, dpiY, scrollX, scrollY, viewWidth, viewHeight, textOnly, redraw);
        this.queueThumbRequest(2, page, textOnly, redraw);
    }

    /**
     * Command 3 cancels the tile worker only when it is on another page, and starts the worker if
     * needed.
     */
    public final void scheduleTileRender(final int page, final int dpiX, final int dpiY, final int scrollX, final int scrollY, final int viewWidth, final int viewHeight, final boolean textOnly, final boolean redraw) {
        this.queueTileRequest(3, page, dpiX, dpiY, scrollX, scrollY, viewWidth, viewHeight, textOnly, redraw);
    }

    public final void scheduleThumbRender(final int page, final boolean textOnly, final boolean redraw) {
        this.queueThumbRequest(3, page, textOnly, redraw);
    }

    /**
     * Draws the page into drawingState while holding its lock, so one thread at a time fills the
     * shared display list. Unless cancelRender was raised meanwhile, the result goes into the page
     * store with the page matrix and annotations. The display list is released in both cases.
     */
    static void loadPageContents(PdfPageRenderer renderer, int page, int dpiX, int dpiY, boolean textOnly) {
        synchronized (renderer.drawingState) {
            renderer.pdfFile.drawPage(renderer.drawingState, page, dpiX, dpiY, 0, false, true, false);
            if (!renderer.cancelRender) {
                // A page that is not dirty keeps the display list drawPage produced, with the
                // builder's total length, width and height.
                if (!renderer.pageStore.isPageDirty(page)) {
                    renderer.pageStore.setPageData(renderer.drawingState.getPages(), renderer.drawingState.getTotalLength(), renderer.drawingState.getWidth(), renderer.drawingState.getHeight(), page, textOnly);
                } else {
                    // A dirty page is stored as a single image item wrapping the current rendered bitmap.
                    CachedBitmap cachedBitmap = new CachedBitmap(renderer.currentRender.getBitmap(),
                            Bitmap.CompressFormat.PNG, 80, renderer.currentRender.getBitmapWidth(), renderer.currentRender.getBitmapHeight(), 1, 1, false);
                    FormatParams formatParams = new FormatParams();
                    try {
                        ColorLookupTable imageFormat = new ColorLookupTable(8, null, new RgbColorSpace());
                        PdfImage image = new PdfImage(null, renderer.currentRender.getBitmapWidth(), renderer.currentRender.getBitmapHeight(), imageFormat, null, false, false, 0, null, 0, 0);
                        image.setRenderedImage(cachedBitmap);
                        // The matrix [w 0 0 −h 0 h] maps the unit image square onto the page with
                        // y flipped: corner (0, 0) lands at (0, h) and (1, 1) at (w, 0).
                        int[] matrix = new int[6];
                        matrix[0] = renderer.drawingState.getWidth();
                        matrix[3] = -renderer.drawingState.getHeight();
                        matrix[5] = renderer.drawingState.getHeight();
                        // The bounding box uses width and height divided by 100, the same scale
                        // ensurePageLayout uses for layouts.
                        XYRect rect = new XYRect(0, 0, renderer.drawingState.getWidth() / 100, renderer.drawingState.getHeight() / 100);
                        PdfImageItem imageItem = new PdfImageItem(rect, 0.0F, 0.0F, image, matrix, null, null, null);
                        Vector<RenderObject> items = new Vector<RenderObject>();
                        items.add(imageItem);
                        renderer.pageStore.addRender(imageItem, page, null);
                        // A length of 100 is recorded for the one-item list instead of the
                        // builder's total.
                        renderer.pageStore.setPageData(items, 100, renderer.drawingState.getWidth(), renderer.drawingState.getHeight(), page, textOnly);
                    } catch (SyntaxException e) {
                        e.printStackTrace();
                    }
                }
                renderer.pageStore.setPageMatrix(renderer.drawingState.getMatrix(), page);
                renderer.pageLayout.loadPageAnnots(page, renderer.acroForm);
                renderer.drawingState.setPages((Vector) null);
            } else {
                renderer.drawingState.setPages((Vector) null);
                renderer.drawingState.setPages((Vector) null);
            }
        }
    }

    /** True for the pages the view shows or is drawing, whose contents are kept. */
    static boolean isPageInUse(final PdfPageRenderer renderer, final int page) {
        return page == renderer.currentPage || page == renderer.activePage;
    }

    /**
     * Empties, in place, the page's pending image list that renderPageObjects walks.
     */
    public final void clearPageRenderObjectsFor(final int page) {
        this.pageStore.getRenderList(page).removeAllElements();
    }

    static boolean renderImageObjects(PdfPageRenderer renderer, int page, int dpiX, int dpiY, int scrollX, int scrollY) {
        return renderer.renderPageObjects(page, dpiX, dpiY, scrollX, scrollY);
    }

    /**
     * Draws each pending image item of the page in list order, passing the progress range it
     * covers. With 4 items the ranges are 0–25, 25–50, 50–75 and 75–100, and each end is also sent
     * as update type 8. A cancellation stops after the current item; the result is true if any
     * draw reported success.
     */
    private boolean renderPageObjects(final int page, final int dpiX, final int dpiY, final int scrollX, final int scrollY) {
        boolean rendered = false;
        final Vector<PdfImageItem> renderList = this.pageStore.getRenderList(page);
        final int size = renderList.size();
        if (size > 0) {
            int previousProgress = 0;
            int count = 0;
            final Enumeration<PdfImageItem> elements = renderList.elements();
            while (elements.hasMoreElements()) {
                final PdfImageItem imageItem = elements.nextElement();
                final int progress = 100 * (count + 1) / size;
                if (PageCache.drawImageItem(this.pageStore, imageItem, this, page, dpiX, dpiY, scrollX, scrollY, previousProgress, progress)) {
                    rendered = true;
                }
                this.pdfUpdate(8, previousProgress = progress);
                if (this.pdfCancelled()) {
                    break;
                }
                ++count;
            }
        }
        return rendered;
    }

    /**
     * Runs the layer's page processing, then sends update 17 with the page. Any Throwable is
     * swallowed, so a failure sends no update.
     */
    static void buildTextLayer(PdfPageRenderer renderer, int page) {
        try {
            PageAccessList pageLayer = renderer.pageStore.getPageLayer(page, false);
            if (pageLayer != null) {
                pageLayer.processPage(page, renderer);
                renderer.pdfUpdate(17, page);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds and stores a layout only when the page has contents for the mode and no layer yet. It
     * returns false when contents are missing, a layer already exists, or cancelRender was raised
     * during the build, in which case the build is discarded.
     */
    public final boolean ensurePageLayout(final int page, final boolean textOnly) {
        final Vector<RenderObject> pageItems = this.pageStore.getContents(page, textOnly);
        if (pageItems != null) {
            final int width = this.pageStore.getPageWidth(page) / 100;
            final int height = this.pageStore.getPageHeight(page) / 100;
            if (this.pageStore.getPageLayer(page, textOnly) == null) {
                final PageAccessList buildPageLayout = this.buildPageLayout(pageItems, width, height, textOnly);
                if (!this.cancelRender) {
                    this.pageStore.setPageLayer(buildPageLayout, page, textOnly);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Feeds the render objects to a new layout in list order, tagging each with the current group
     * id, then finishes it. With textOnly set, only draw items are added. Any Exception discards
     * the layout and returns null.
     */
    private PageAccessList buildPageLayout(final Vector<RenderObject> vector, final int width, final int height, final boolean textOnly) {
        PageAccessList pageAccessList = new PageAccessList(this, width, height);
        try {
            int depth = 0;
            int pathCount = 0;
            int groupId = 0;
            int groupCounter = 0;
            for (int size = vector.size(), i = 0; i < size; ++i) {
                final RenderObject renderObject = vector.elementAt(i);
                if (renderObject instanceof DrawItem) {
                    pageAccessList.addDrawItem((DrawItem)renderObject, groupId);
                }
                else if (renderObject instanceof PathObject) {
                    // Paths stop being added once 500 have been seen and the layout already holds
                    // 500 items, but they are still counted.
                    if (!textOnly && (pathCount < 500 || pageAccessList.items.size() < 500)) {
                        pageAccessList.addPath((PathObject)renderObject, groupId);
                    }
                    ++pathCount;
                }
                else if (renderObject instanceof PdfImageItem) {
                    if (!textOnly) {
                        pageAccessList.addImage((PdfImageItem)renderObject, groupId);
                    }
                }
                else if (renderObject instanceof GroupObject) {
                    final Enumeration<RenderObject> elements = ((GroupObject)renderObject).children.elements();
                    while (elements.hasMoreElements()) {
                        final RenderObject renderObject2 = elements.nextElement();
                        if (renderObject2 instanceof DrawItem) {
                            pageAccessList.addDrawItem((DrawItem)renderObject2, groupId);
                        }
                        else if (renderObject2 instanceof PathObject) {
                            if (!textOnly && (pathCount < 500 || pageAccessList.items.size() < 500)) {
                                final PathObject path = (PathObject)renderObject2;
                                // Inside groups, only paths and images with blend mode 0 and no
                                // transparency are kept, a filter top-level objects do not get.
                                if (path.getBlendMode() == 0 && !path.isTransparent()) {
                                    pageAccessList.addPath(path, groupId);
                                }
                            }
                            ++pathCount;
                        }
                        else if (renderObject2 instanceof PdfImageItem) {
                            if (!textOnly) {
                                final PdfImageItem pdfImageItem = (PdfImageItem)renderObject2;
                                if (pdfImageItem.getBlendMode() == 0 && !pdfImageItem.isTransparent()) {
                                    pageAccessList.addImage(pdfImageItem, groupId);
                                }
                            }
                        }
                    }
                }
                else if (renderObject instanceof PdfBlankItem) {
                    // Marks the start or end of a nested group; only the outermost level gets a new id.
                    if (((PdfBlankItem)renderObject).visible) {
                        // The sequence visible, visible, hidden, hidden moves depth through 1, 2,
                        // 1, 0. The first start takes id 1, the nested start keeps it, and the
                        // final end returns to id 0; the next outermost start takes id 2.
                        if (++depth == 1) {
                            groupId = groupCounter + 1;
                            ++groupCounter;
                        }
                    }
                    else if (depth == 1) {
                        groupId = 0;
                        --depth;
                    }
                    else {
                        --depth;
                    }
                }
            }
            pageAccessList.finish(this);
        }
        catch (Exception e) {
            pageAccessList = null;
        }
        return pageAccessList;
    }

    /**
     * Returns 0 when the page has no full layout.
     */
    public final int layoutReflowAt(final int left, final int top, final int right, final int bottom, final int offset, final int start, final int end, final int index) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(index, false);
        if (pageLayer != null) {
            return pageLayer.layoutReflow(left, top, right, bottom, offset, start, end);
        }
        return 0;
    }

    /**
     * Does nothing when the page has no full layout.
     */
    public final void applyAnnotationAction(final int page, final int action, final int value) {
        final PageAccessList pageLayer = this.pageStore.getPageLayer(page, false);
        if (pageLayer != null) {
            pageLayer.applyAction(page, action, value);
        }
    }

    public final void setDocumentPassword(final String password) {
        this.pdfFile.setPassword(password);
    }

    /**
     * Each worker thread sees only its own cancel flag. Any other thread, such as one opening a
     * document, asks the listener and gets false when no listener is set.
     */
    @Override
    public final boolean pdfCancelled() {
        final Thread currentThread = Thread.currentThread();
        if (currentThread == this.render) {
            return this.cancelRender;
        }
        if (currentThread == this.tile) {
            return this.cancelTile;
        }
        if (currentThread == this.thumb) {
            return this.cancelThumb;
        }
        return currentThread != null && this.listener != null && this.listener.pdfCancelled();
    }

    @Override
    public final void pdfUpdate(final int type, final int value) {
        // Forwards updates only while activePage equals currentPage; types 9, 10, 15, 16, 17 and
        // 19 reach the listener whenever one is set.
        if (Thread.currentThread() != null && this.listener != null && (this.activePage == this.currentPage || type == 16 || type == 9 || type == 15 || type == 10 || type == 17 || type == 19)) {
            this.listener.pdfUpdate(type, value);
        }
    }
}
