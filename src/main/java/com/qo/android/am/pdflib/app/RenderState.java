/*
 * Mutable holder of one document's viewing state: the loaded document and its renderer, layout,
 * scroll position, zoom tables and current zoom, file identity, display options and status flags.
 * Other classes read and write the public fields directly, so it is shared state between the view
 * and helpers such as LoadPagesThread, which sets closed from a background thread.
 */
package com.qo.android.am.pdflib.app;

import android.net.Uri;

import com.qo.android.am.pdflib.render.XYPoint;

import java.io.File;

public final class RenderState {
    public com.qo.android.am.pdflib.layout.Payload loader;
    public com.qo.android.pdflib.pdf.PdfPageRenderer pdfDocument;
    public com.qo.android.am.pdflib.render.PageLayout pageLayout;
    public XYPoint scrollOffset;
    public int currentZoom;
    public int[] zoomLevels, zoomTable;
    public File file;
    public String filePath;
    public Uri fileUri;
    public String documentTitle;
    public String fileType;
    public int pageIndex;
    public int flags;
    public boolean smoothRender;
    public boolean antiAlias;
    public boolean continuous;
    public boolean fitWidth;
    public boolean fitPage;
    public boolean visible;
    public boolean hasNavigation;
    public boolean canDraw;
    public boolean hasText;
    public boolean busy;
    public boolean loaded;
    public boolean hasAnnotations;
    public boolean pendingRedraw;
    public boolean printable;
    public boolean saved;
    public boolean editable;
    public boolean closed;
    public boolean selected;
    public boolean locked;
    public boolean embedded;
    public boolean dirty;
    public int scrollMode;
    public PdfHandler pdfRenderer;
    public int zoomIndex;
    public int rotation;

    public RenderState(int flags, boolean smoothScrolling, boolean antiAliasing,
            boolean pageScrolling, boolean fitToWidth, boolean fitToPage, boolean embedded) {
        this.loader = new com.qo.android.am.pdflib.layout.Payload();
        this.flags = flags;
        this.smoothRender = smoothScrolling;
        this.antiAlias = antiAliasing;
        this.continuous = pageScrolling;
        this.fitWidth = fitToWidth;
        this.fitPage = fitToPage;
        this.embedded = embedded;
        this.visible = true;
        // Only embedded views start with hasNavigation and canDraw true; otherwise both keep the
        // default false.
        if (embedded) {
            hasNavigation = true;
            canDraw = true;
        }
        this.rotation = 0;
        this.dirty = false;
        this.scrollOffset = new XYPoint();
        this.scrollMode = 0;
        this.zoomIndex = 2;
        this.zoomLevels = new int[]{2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000,
                12500, 15000, 20000, 30000, 40000};
        // zoomTable repeats zoomLevels with an extra 0 in front, so zoomTable[i + 1] equals
        // zoomLevels[i] when the full table is used.
        this.zoomTable = new int[]{0, 2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000,
                12500, 15000, 20000, 30000, 40000};
        // With flag bit 2 set, zoomTable stops at 15000, leaving 11 entries instead of 14, while
        // zoomLevels keeps all 13.
        if ((this.flags & 2) == 2) {
            this.zoomTable = new int[]{0, 2500, 3300, 4000, 5000, 6600, 7500, 9000,
                    10000, 12500, 15000};
        }
        // With 13 levels the index is (13 + 1) / 2 = 7, so the starting zoom is 10000, independent
        // of zoomIndex 2.
        this.currentZoom = (this.zoomLevels[(this.zoomLevels.length + 1) / 2]);
    }

    public final int pageCount() {
        // Without a document the count is 0.
        if (pdfDocument != null)
            return pdfDocument.getCachedPageCount();
        return 0;
    }
}
