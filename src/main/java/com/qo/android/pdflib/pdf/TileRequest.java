package com.qo.android.pdflib.pdf;

/**
 * The tile render asked of the reload thread: the command, page and view of the tiles to draw
 * again, with the request sizes. The object is also the lock the thread waits on.
 */
final class TileRequest {
	int command;
	int page;
	int dpiX;
	int dpiY;
	int scrollX;
	int scrollY;
	int viewWidth;
	int viewHeight;
	int fitPage;
	int requestWidth;
	int requestHeight;
	int endIdx;
	boolean textOnly;
	boolean redraw;
	boolean scaleToFit;
	boolean ready;

	private TileRequest(PdfPageRenderer owner) {
	}

	TileRequest(PdfPageRenderer owner, byte marker) {
		this(owner);
	}
}
