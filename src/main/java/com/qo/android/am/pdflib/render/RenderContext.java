package com.qo.android.am.pdflib.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * This class manages private information used for rendering, such as bitmaps,
 * matrices etc.
 */
public final class RenderContext {
    // target surface
	public Canvas canvas;
	public Bitmap bitmap;
    public Paint paint;
    public Matrix matrix;
    public Path path;
    public PageLayout owner;

    // zooming ratio
    public int zoomNum;
    public int zoomDen;

    // device offset
    public int offsetX;
    public int offsetY;

	// area in device space
	public XYRect deviceRect;

	// area in page (object) space
	public XYRect scaledRect;

	// override color
	public ColorPair overrideColor;
	
	/*
	 * constructor
	 */
	public RenderContext() {
	}

	/*
	 * constructor
	 */
	public RenderContext(Canvas canvas, Paint paint, Bitmap bitmap) {
		this.canvas = canvas;
		this.paint = paint;
		this.bitmap = bitmap;

		// Matrix and path are scratch objects reused by every path draw, which resets them first,
		// so draws on one context must not overlap.
		matrix = new Matrix();
		path = new Path();
	}

	/**
	 * constructor with owner
	 */
	public RenderContext(Canvas canvas, Paint paint, Bitmap bitmap, PageLayout owner) {
		this.canvas = canvas;
		this.paint = paint;
		this.bitmap = bitmap;

		matrix = new Matrix();
		path = new Path();
		
		this.owner = owner;
	}

	
	/**
	 * set transform
	 */
	public final void setTransform(int zoomNum, int zoomDen, int offsetX, int offsetY, XYRect rect, ColorPair colorPair) {
		// set the zoom parameters
		this.zoomNum = zoomNum;
		// The zoom runs both ways. Page to device multiplies by zoomNum/zoomDen, and the scaled
		// area below divides by zoomNum, so zoomNum must not be zero. Integer division truncates:
		// zoom 3/2, offsetX 10 and rect.x 101 give (101-10)*2/3 = 60.
		this.zoomDen = zoomDen;
		
		// set the offsets
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		// set device area
		this.deviceRect = new XYRect(rect.x, rect.y, rect.width, rect.height);

		// set scaled object area
		this.scaledRect = new XYRect((rect.x - offsetX) * this.zoomDen / this.zoomNum,
				(rect.y - offsetY) * this.zoomDen / this.zoomNum,
				rect.width * this.zoomDen / this.zoomNum,
				rect.height * this.zoomDen / this.zoomNum);

		this.overrideColor = colorPair;
	}

	/*
	 * release
	 */
	public final void release() {
		// dereference stuff
		if (bitmap != null) {
            // The context owns its bitmap. After release it cannot draw, and its bitmap is gone
            // for good.
            bitmap.recycle();
			bitmap = null;
		}

		canvas = null;
		paint = null;
	}
}
