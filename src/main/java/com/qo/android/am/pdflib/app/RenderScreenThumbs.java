/*
 * Renders a PDF page into a new RGB_565 bitmap on the calling thread. It asks the page renderer
 * for a full render, blocks until pdfUpdate reports back, then draws the page's render objects and
 * its annotation objects onto the bitmap. The instance is pushed as the renderer's progress
 * listener for each getBitmap call, and renderer state is restored afterward. Because loadPage
 * waits on this object, getBitmap must not run on the thread that delivers pdfUpdate.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.render.PageSize;
import com.qo.android.am.pdflib.render.RenderContext;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.RenderProgressListener;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public class RenderScreenThumbs implements RenderProgressListener {
	private static final int CENTIPOINT = 7200;
	private static final int USER_DPI = 300;
	private RenderState renderState;
	private PdfPageRenderer pdfRender;
	private boolean loadingPage;

	public RenderScreenThumbs(RenderState rs) {
		renderState = rs;
		pdfRender = rs.pdfDocument;
	}

	public Bitmap getBitmap(int pdfPageIndex, int width, int height) {
		if (pdfRender == null)
			return null;
		// The crop rect covers the whole page, with its size scaled with CENTIPOINT on both axes.
		PageSize pageSize = pdfRender.getScaledPageSize(pdfPageIndex, CENTIPOINT, CENTIPOINT);
		Rect rect = new Rect(0, 0, pageSize.width, pageSize.height);
		return getBitmap(pdfPageIndex, width, height, rect);
	}

	public Bitmap getBitmap(int pdfPageIndex, int width, int height, Rect cropRect) {
		Bitmap bitmap = null;
		// Null is returned without a renderer or for an empty crop rect.
		if (pdfRender != null && cropRect.width() > 0 && cropRect.height() > 0) {
			pdfRender.pushListener(this);
			try {

			Vector pages = loadPage(pdfPageIndex, width, height, false, false);
			Vector<RenderObject> freeforms = pdfRender.getPageLayout().getRenderAnnots(pdfPageIndex);

			// Each axis gets the scale that fits the crop into width or height, and the smaller
			// wins. Example: a 61200 by 79200 crop into 200 by 200 gives 23 and 18, so fitPageDPI
			// is 18 and the bitmap is 153 by 198.
			int renderWidthPts = CENTIPOINT * width / cropRect.width();
			int renderHeightPts = CENTIPOINT * height / cropRect.height();
			int fitPageDPI = Math.min(renderWidthPts, renderHeightPts);

			int xOffsetPts = cropRect.left * fitPageDPI / CENTIPOINT;
			int yOffsetPts = cropRect.top * fitPageDPI / CENTIPOINT;
			int renderWidth = cropRect.width() * fitPageDPI / CENTIPOINT;
			int renderHeight = cropRect.height() * fitPageDPI / CENTIPOINT;

			bitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			RenderContext rc = new RenderContext(canvas, paint, bitmap);
			ColorPair defaultPageColors = pdfRender.getRenderOptions();
			// The renderer's default background fills the bitmap first, so areas left unpainted,
			// even after a failed draw, show that color.
			canvas.drawColor(defaultPageColors.backgroundColor);
			try {
				// Shifting by the scaled crop offset puts the crop's corner at the bitmap origin;
				// the clip handed to the transform uses the same offset.
				canvas.translate(-xOffsetPts, -yOffsetPts);
				rc.setTransform(fitPageDPI, USER_DPI, 0, 0, new XYRect(xOffsetPts, yOffsetPts, renderWidth, renderHeight),
						defaultPageColors);
				for (int i = 0, count = pages.size(); i < count; i++) {
					RenderObject ro = (RenderObject) pages.elementAt(i);
					ro.draw(rc);
				}
				// Annotation objects are drawn after the page content, so they sit on top.
				for (int i = 0, count = freeforms.size(); i < count; i++) {
					RenderObject object = freeforms.elementAt(i);
					object.draw(rc);
				}
			} catch (Error e) {
				// A failed render leaves the bitmap partly drawn.
			} catch (Exception e) {
			}
			} finally {
				// Always paired with the pushListener call above, even when drawing throws.
				pdfRender.restoreState();
			}
		}
		return bitmap;
	}

	// Starts loading the page and blocks until pdfUpdate reports it loaded.
	private Vector loadPage(int pdfPageIndex, int width, int height, boolean freeformAnnotsFilterApplied,
			boolean getHeightOnly) {
		try {
			// The flag is set and the request issued under this object's lock. pdfUpdate takes the
			// same lock, so its notify cannot be lost before wait starts, and the loop rides out
			// spurious wakeups. Any exception, including interruption, ends the wait and no page items are returned.
			synchronized(this) {
				loadingPage = true;
				pdfRender.scheduleFullRender(pdfPageIndex, USER_DPI, USER_DPI, USER_DPI, USER_DPI, width, height,
						freeformAnnotsFilterApplied, false, getHeightOnly);
				while (loadingPage) {
					wait();
				}
			}
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			return null;
		} catch (Exception ex) {
			return null;
		}
		// When renderState.hasText is set, no page items are returned even after a completed load.
		if (renderState.hasText)
			return null;

		return pdfRender.getPageItems(pdfPageIndex, freeformAnnotsFilterApplied);
	}

	@Override
	public boolean pdfCancelled() {
		// Never asks the renderer to stop.
		return false;
	}

	@Override
	public void pdfUpdate(int value, int whichLayer) {
		// Any of the three handled values ends the wait in loadPage; all others are ignored. The
		// flag is cleared under the lock before notify, so the waiting loop exits.
		switch (value) {
		case 15:
		case 5:
		case 14:
			synchronized(this) {
				loadingPage = false;
				notify();
			}
			break;
		}
	}
}
