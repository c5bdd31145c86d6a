/*
 * Per-page record used by PageCache: contents and their size, page size, layout layer, kept and
 * marked flags, offsets, cached bitmap, image items and a six-value matrix.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.layout.PageAccessList;
import com.qo.android.am.pdflib.render.CachedBitmap;
import com.qo.android.am.pdflib.render.PdfImageItem;
import com.qo.android.am.pdflib.render.RenderObject;

import java.util.Vector;

final class PageEntry
{
	public Vector<RenderObject> contents;
	public int contentSize;
	public int width;
	public int height;
	public PageAccessList layer;
	
	boolean layerKept;
	boolean contentsKept;
	boolean markedEmpty;
	boolean markedReset;
	
	int offsetX;
	int offsetY;
	CachedBitmap image;
	/**
	 * Created empty, so that clearing a page never meets null.
	 */
	Vector<PdfImageItem> renders = new Vector<PdfImageItem>();
	float[] matrix = new float[6];
	/** The scroll position and view height the page was last drawn for. */
	int lastRequested;
	int loadCounter;
}
