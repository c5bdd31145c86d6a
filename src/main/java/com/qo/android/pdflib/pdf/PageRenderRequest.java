package com.qo.android.pdflib.pdf;

/**
 * The page render asked of the render thread: what to do (command: 1 stop, 3 reset first), the
 * page and its view (dpi, scroll, view size), the zoom and fit of the request, and the flags. The
 * object is also the lock the thread waits on until ready is set.
 */
final class PageRenderRequest {
	int command;
	int page;
	int dpiX;
	int dpiY;
	int scrollX;
	int scrollY;
	int viewWidth;
	int viewHeight;
	int fitPage;
	int zoomLevel;
	int requestWidth;
	int requestHeight;
	int endIdx;
	boolean textOnly;
	boolean redraw;
	boolean needsText;
	boolean forceRender;
	boolean preview;
	boolean scaleToFit;
	boolean ready;

	private PageRenderRequest(PdfPageRenderer owner) {
	}

	PageRenderRequest(PdfPageRenderer owner, byte marker) {
		this(owner);
	}
}
