package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.pdflib.pdf.PdfPageRenderer;

/**
 * The page view of the PDF screen. It holds the open document and the place shown: the page
 * (1-based), the point of the page at the centre of the view and the zoom.
 */
public class RenderView extends View {
    private PdfPageRenderer document;
    private int currentPage = 1;
    private final XYPoint center = new XYPoint();
    private int zoom = 1;

    public RenderView(Context context) {
        super(context);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given document from its first page. */
    public void setDocument(PdfPageRenderer document) {
        this.document = document;
        this.currentPage = 1;
        invalidate();
    }

    public PdfPageRenderer getDocument() {
        return document;
    }

    /** The number of pages of the open document, 0 with none. */
    public int getTotalPages() {
        return document == null ? 0 : document.getPageCount2();
    }

    /** The page shown, 1-based. */
    public int getCurrentPage() {
        return currentPage;
    }

    /** The point of the page at the centre of the view, in page units. */
    public XYPoint getCenter() {
        return new XYPoint(center);
    }

    /**
     * Moves to the given page (1-based; pages out of range are ignored) with the given page point
     * at the centre (null keeps the page's own centre) and zoom. The kind of move and the
     * animation flag choose how the move is shown; the place reached is the same.
     */
    public void performTransition(int page, int kind, XYPoint pagePoint, int zoom, boolean animate) {
        if (page < 1 || page > getTotalPages()) {
            return;
        }
        this.currentPage = page;
        if (pagePoint != null) {
            center.x = pagePoint.x;
            center.y = pagePoint.y;
        } else {
            center.x = 0;
            center.y = 0;
        }
        if (zoom > 0) {
            this.zoom = zoom;
        }
        invalidate();
    }

    public int getZoom() {
        return zoom;
    }

    /** Draws the page again after annotations changed. */
    public void refreshAnnotations() {
        invalidate();
    }
}
