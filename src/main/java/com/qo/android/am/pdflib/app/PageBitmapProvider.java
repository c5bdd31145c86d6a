/*
 * Renders PDF pages into RGB_565 bitmaps for two uses: one fitted thumbnail, or a row-by-row RGB
 * stream over a vertical strip of equally sized pages. Both block in renderPage until the document
 * reports through pdfUpdate that the scheduled render is done, and then draw the page's render
 * objects onto a canvas. Streaming needs open first, which sets the page size, allocates the band
 * bitmap and pushes this listener. fillRgbRow is then called once per row in order, and close pops
 * the listener through restoreState and wakes any blocked thread.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.am.pdflib.render.RenderContext;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class PageBitmapProvider implements com.qo.android.am.pdflib.render.RenderProgressListener
{
	/**
	 * True between scheduling a render and its completion notice; guarded by this object's
	 * monitor.
	 */
	private boolean waiting;

	private RenderContext renderer;

	/**
	 * Row index across the whole strip, so row pageHeight is the first row of page 2 (pages are
	 * 1-based).
	 */
	private int currentRow;

	private int[] rowPixels;

	/**
	 * Reset to 0 by open, so the first row always triggers a render.
	 */
	private int lastPage;

	private int pageWidth;

	private int pageHeight;

	private com.qo.android.pdflib.pdf.PdfPageRenderer document;

	/**
	 * Fit factor in 300ths: a page measured at 300 scales to size * scale / 300.
	 */
	private int scale;

	private XYRect clipRect;

	PageBitmapProvider(com.qo.android.pdflib.pdf.PdfPageRenderer doc)
	{
		document = doc;
	}

	public final Bitmap renderThumbnail(int pageNum, Rect rect)
	{
		// The finally block calls restoreState, so the pushed listener is removed even if
		// rendering throws.
		document.pushListener(this);
		try
		{
		Vector items = renderPage(pageNum, rect.width(), rect.height());

		com.qo.android.am.pdflib.render.PageSize size = document.getScaledPageSize(pageNum, 300, 300);
		// The smaller ratio keeps the page inside rect. Example: page 2550x3300 into 850x1200
		// gives min(100, 109) = 100, so the bitmap is 850x1100.
		int scale = Math.min(rect.width() * 300 / size.width, rect.height() * 300 / size.height);

		int bWidth = size.width * scale / 300;
		int bHeight = size.height * scale / 300;

		Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		RenderContext renderer = new RenderContext(canvas, p, bitmap);
		com.qo.android.am.pdflib.render.ColorPair colors = new com.qo.android.am.pdflib.render.ColorPair();
		// Filling first makes areas no object covers show the page background.
		canvas.drawColor(colors.backgroundColor);

		try
		{
			renderer.setTransform(scale, 300, 0, 0, new XYRect(0, 0, bWidth, bHeight), colors);
			for (int i = 0, size2 = items.size(); i < size2; i++)
			{
				RenderObject renderObject = (RenderObject) items.elementAt(i);
				renderObject.draw(renderer);
			}
		}
		catch (Error err)
		{
			// ignore err
		}
		catch (Exception ex)
		{
			// ignore exception
		}
		// A drawing failure still returns the bitmap, drawn only as far as it got.
		return bitmap;
		}
		finally
		{
			document.restoreState();
		}
	}

	/**
	 * Writes the next row into rgbRow, which must hold 3 bytes per pixel of the width given to
	 * open. A new page is rendered and fitted only when the row crosses into it.
	 */
	public final void fillRgbRow(byte[] rgbRow)
	{
		Vector items;

		// Example: with pageHeight 1100, row 1100 gives page 2 and local row y 0.
		int pageNum = currentRow / pageHeight + 1;
		if (pageNum != lastPage)
		{
			items = renderPage(pageNum, pageWidth, pageHeight);
			com.qo.android.am.pdflib.render.PageSize size = document.getScaledPageSize(pageNum, 300, 300);
			scale = Math.min(pageWidth * 300 / size.width, pageHeight * 300 / size.height);
			clipRect = new XYRect(0, 0, size.width * scale / 300, size.height * scale / 300);
			lastPage = pageNum;
		}
		else
		{
			items = document.getPageItems(pageNum, false);
		}

		int y = currentRow % pageHeight;
		// Render the next band of the page when the row reaches its start
		if (y % renderer.bitmap.getHeight() == 0)
		{
			renderer.canvas.save();
			renderer.canvas.translate(0, -y);

			com.qo.android.am.pdflib.render.ColorPair colors = new com.qo.android.am.pdflib.render.ColorPair();
			renderer.canvas.drawColor(colors.backgroundColor);

			try
			{
				renderer.setTransform(scale, 300, 0, 0, clipRect, colors);
				for (int i = 0, size = items.size(); i < size; i++)
				{
					RenderObject renderObject = (RenderObject) items.elementAt(i);
					renderObject.draw(renderer);
				}
			}
			catch (Error err)
			{
				// ignore err
			}
			catch (Exception ex)
			{
				// ignore exception
			}
			renderer.canvas.restore();
		}
		// Converts y to the row inside the current band.
		y %= renderer.bitmap.getHeight();
		renderer.bitmap.getPixels(rowPixels, 0, rowPixels.length, 0, y, rowPixels.length, 1);
		byte rgb[] = rgbRow;
		for (int i = 0, k = 0; i < rowPixels.length; i++)
		{
			int pixel = rowPixels[i];
			// Unpacks the red, green and blue bytes of the ARGB pixel and drops alpha; each cast
			// keeps the low 8 bits.
			rgb[k++] = (byte) (pixel >> 16);
			rgb[k++] = (byte) (pixel >> 8);
			rgb[k++] = (byte) (pixel);
		}
		currentRow++;
	}

	/**
	 * Schedules a full render of the page and blocks on this monitor until pdfUpdate or close
	 * clears waiting. The while loop re-waits on spurious wakeups. Any exception, including
	 * interruption, is swallowed, and the page items are returned anyway.
	 */
	private Vector renderPage(int pageNum, int screenWidth, int screenHeight)
	{
		try
		{
			synchronized (this)
			{
				waiting = true;
				document.scheduleFullRender(pageNum, 300, 300, 300, 300, screenWidth, screenHeight, false, false, false);
				while (waiting)
				{
					wait();
				}
			}
		}
		catch (Exception err)
		{
			// ignore err
		}
		return document.getPageItems(pageNum, false);
	}

	public final void open(int width, int height)
	{
		lastPage = 0;
		currentRow = 0;
		pageWidth = width;
		pageHeight = height;
		rowPixels = new int[width];
		// Caps the band at about 512 KB, at 2 bytes per RGB_565 pixel. Example: width 850 gives
		// 524288 / 1700 = 308 rows, or fewer if the page is shorter.
		Bitmap bitmap = Bitmap.createBitmap(width, Math.min(512 * 1024 / (width * 2), height), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		renderer = new RenderContext(canvas, p, bitmap);
		document.pushListener(this);
	}

	public final void close()
	{
		document.restoreState();
		// Releases a renderPage still blocked in another thread.
		if (waiting)
		{
			synchronized (this)
			{
				waiting = false;
				notify();
			}
		}
		// renderer is null if open was never called.
		if (renderer != null)
		{
			renderer.release();
		}
	}

	@Override
	public final void pdfUpdate(int taskId, int taskArg)
	{
		// Task ids 15, 5 and 14 end the wait; any other id is ignored.
		switch (taskId)
		{
		case 15:
		case 5:
		case 14:
			synchronized (PageBitmapProvider.this)
			{
				waiting = false;
				notify();
			}
			break;
		}
	}

	@Override
	public final boolean pdfCancelled()
	{
		// Never requests cancellation.
		return false;
	}
}
