/*
 * Renders PDF pages from a CpdfRender into bitmaps for printing in two ways. Whole-page previews
 * are written as PNG files on a worker thread and then passed to a print activity. Alternatively,
 * pages are rasterized one printer row at a time through a banded cache bitmap. Both ways pause
 * the renderer's background loading with this object as observer and load each page synchronously:
 * loadPage starts the load and waits on this object's monitor until pdfUpdate clears the shared
 * loading flag. startPrinting must come before getRowRaster, and stopPrinting resumes loading,
 * wakes any waiting load and releases the band.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.render.ColorMode;
import com.qo.android.am.pdflib.render.PDFObserver;
import com.qo.android.am.pdflib.render.RenderComps;
import com.qo.android.am.pdflib.render.RenderObj;
import com.qo.android.am.pdflib.render.XYDimension;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.b.h;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class PrintManager implements PDFObserver
{
	/**
	 * Shared with the worker thread in printPages; every page load and object lookup goes through
	 * it.
	 */
	CpdfRender		pdfRender;			// for pdf loads
	/**
	 * Set by the progress dialog's cancel listener on the UI thread and read by the print thread
	 * between pages, so a cancel takes effect only after the current page finishes.
	 */
	boolean			cancelled;
	/**
	 * Set before a page load starts and cleared under this object's lock by pdfUpdate or
	 * stopPrinting; loadPage waits while it is true.
	 */
	private boolean	loading;
	
	PrintManager(CpdfRender pdfRender)
	{
		this.pdfRender = pdfRender;
	}
	
	/**
	 * get work size preview of the specified page
	 */
	public Bitmap getPagePreview(int pageNum, Rect wkSize)
	{
		// load the page objects, then scale them to fit the work size
		pdfRender.pauseLoading(this);
		try
		{
		// Blocks until the page's objects are loaded, so the scaling and rendering below work on
		// complete data.
		Vector renderObjs = loadPage(pageNum, wkSize.width(), wkSize.height());
		XYDimension pageSize = pdfRender.getPageDimensions(pageNum, USER_DPI, USER_DPI);
		// Picks the largest whole DPI at which the page fits both work dimensions: a 600x800 work
		// size and a 2550x3300 page at 300 DPI give min(70, 72) = 70, so the bitmap is 595x770.
		int dpi = Math.min(wkSize.width() * USER_DPI / pageSize.width, 
			wkSize.height() * USER_DPI / pageSize.height);
		int width = pageSize.width * dpi / USER_DPI;
		int height = pageSize.height * dpi / USER_DPI;
		Bitmap previewBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(previewBmp);
		Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);		
		RenderComps rc = new RenderComps(canvas, paint, previewBmp);
		ColorMode colorMode = new ColorMode();
		// The background is filled first because rendered objects only paint their own areas.
		canvas.drawColor(colorMode.backColor);
		// Any Error or Exception while rendering is swallowed, so the caller still gets the bitmap
		// with whatever was drawn before the failure.
		try
		{
			rc.setParms(dpi, USER_DPI, 0, 0, new XYRect(0, 0, width, height), colorMode);
			for (int i = 0, size = renderObjs.size(); i < size; i++)
			{
				RenderObj renderObj = (RenderObj)renderObjs.elementAt(i);
				renderObj.render(rc);
			}
		}
		catch (Error ex)
		{
		}
		catch (Exception ex)
		{
		}
		return previewBmp;
		}
		finally
		{
			// Runs even when bitmap creation or rendering throws, so loading is always resumed.
			pdfRender.resumeLoading();
		}
	}
	
	/*
	 * rasterize a row of pixels of the entire document
	 */
	public void getRowRaster(byte[] rowColorState)
	{
		// Rows are numbered across the whole document with rasterHeight rows per page, so with
		// rasterHeight 3300, row 6600 is the first row of page 3.
		int curPageNum = rasterRow / rasterHeight + 1;
		Vector renderObjs;
		// A page is loaded and its scale computed only when the row first enters it; later rows of
		// the same page reuse the loaded objects and the cached rasterDPI and rasterRect.
		if (curPageNum != rasterPageNum)
		{
			renderObjs = loadPage(curPageNum, rasterWidth, rasterHeight);
			XYDimension pageSize = pdfRender.getPageDimensions(curPageNum, USER_DPI, USER_DPI);
			rasterDPI = Math.min(rasterWidth * USER_DPI / pageSize.width, 
				rasterHeight * USER_DPI / pageSize.height);
			int width = pageSize.width * rasterDPI / USER_DPI;
			int height = pageSize.height * rasterDPI / USER_DPI;
			rasterRect = new XYRect(0, 0, width, height);
			rasterPageNum = curPageNum;
		}
		else
		{
			renderObjs = pdfRender.getObjs(curPageNum, false);
		}
		int pageRow = rasterRow % rasterHeight;
		// The cache bitmap holds only a band of the page and is re-rendered when the row reaches a
		// band start: with a 109-row cache, rows 0, 109, 218 and so on trigger it, and shifting
		// the canvas up by pageRow makes the band show page rows pageRow to pageRow+108.
		if (pageRow % rasterComps.bitmap.getHeight() == 0)
		{
			rasterComps.canvas.save();
			rasterComps.canvas.translate(0, -pageRow);
			
			ColorMode colorMode = new ColorMode();
			rasterComps.canvas.drawColor(colorMode.backColor);
			
			try
			{
				rasterComps.setParms(rasterDPI, USER_DPI, 0, 0, rasterRect, colorMode);
				// render all page objects into the cached band
				for (int i = 0, size = renderObjs.size(); i < size; i++)
				{
					RenderObj renderObj = (RenderObj)renderObjs.elementAt(i);
					renderObj.render(rasterComps);
				}
			}
			catch (Error ex)
			{
			}
			catch (Exception ex)
			{
			}
			// Undoes the translate so the next band is rendered from an unshifted canvas.
			rasterComps.canvas.restore();
		}
		
		// return the RGB data of the current row
		int bitmapPageRow = pageRow % rasterComps.bitmap.getHeight();
		// Copies one row of ARGB ints from the band; rasterBuff is exactly rasterWidth long, as
		// set in startPrinting.
		rasterComps.bitmap.getPixels(rasterBuff, 0, rasterBuff.length,
			0, bitmapPageRow, rasterBuff.length, 1);
		int destIndex = 0;

		// Writes three bytes per pixel and drops alpha, so rowColorState must hold at least 3 *
		// rasterWidth bytes.
		for (int pixelIndex = 0; pixelIndex < rasterBuff.length; pixelIndex++)
		{
			rowColorState[destIndex++] = (byte)(rasterBuff[pixelIndex] >> 16);	// red
			rowColorState[destIndex++] = (byte)(rasterBuff[pixelIndex] >> 8);	// green
			rowColorState[destIndex++] = (byte)(rasterBuff[pixelIndex]);		// blue
		}
		// Each call returns the next row, so rows must be read strictly in order; band rendering
		// relies on reaching each band start.
		rasterRow++;
	}
	
	/**
	 * Only checks that the print package is installed; a NameNotFoundException leaves the result
	 * false.
	 */
	public static boolean isSamsungPrintingAvailable(Context context)
	{
		boolean available = false;
		try
		{
			PackageManager pkgMgr = context.getPackageManager();
			// try lookup for printing service
			pkgMgr.getPackageInfo("com.sec.android.app.mobileprint", 0);
			available = true;
		}
		catch (PackageManager.NameNotFoundException ex)
		{
		}
		return available;
	}
	
	/**
	 * Start loading of a page and wait until it completely loads.
	 * The loading is synchronized so that only one page will be loaded at a time.
	 */
	private Vector loadPage(int pageNum, int wkWidth, int wkHeight)
	{
		synchronized (this)
		{
			try
			{
				// The flag is set before the load starts so a completion reported during
				// loadPdfPage is not missed; wait releases the lock so pdfUpdate can enter.
				loading = true;
				pdfRender.loadPdfPage(pageNum, PrintManager.USER_DPI,
					PrintManager.USER_DPI, PrintManager.USER_DPI, PrintManager.USER_DPI,
					wkWidth, wkHeight, false, false, false);
				// The loop guards against spurious wakeups and ends only when pdfUpdate or
				// stopPrinting clears loading.
				while (loading)
				{
					wait();		// give background thread a chance to work
				}
			}
			catch (Exception ex)
			{
			}
		}
		// Any exception, including an interrupt while waiting, ends the wait silently, and
		// whatever objects the renderer holds for the page are still returned.
		Vector renderObjs = pdfRender.getObjs(pageNum, false);
		return renderObjs;
	}
	
	/**
	 * This method will make the png versions of the PDF pages and
	 * then send them to the Samsung print handler.
	 * The caller will first need to check if printing is available.
	 */
	void printPages(final Activity activity, String fileName, 
		final int startPage, final int endPage, final int dpi)
	{
		// Reset for each job, because the flag stays set after an earlier cancelled job.
		cancelled = false;
		final ProgressDialog progressDlg = ProgressDialog.show(activity, null, null,
			true, true, new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					cancelled = true;
				}
			});
		Thread printerThread = new Thread()
		{
			public void run()
			{
				boolean failed = false;
				String docPrefix;
				// Strips a lowercase .pdf suffix, so "report.pdf" gives "report"; page files go
				// into a folder of that name and are named like report-3.png.
				if (fileName.endsWith(".pdf"))
				{
					docPrefix = fileName.substring(0, fileName.length() - 4);
				}
				else
				{
					docPrefix = new String(fileName);
				}
				
				String qoHiddenFolder = FileOperation.getHiddenDir();
				String pageDir = h.d() + File.separator
						+ qoHiddenFolder + File.separator + "print" + File.separator + docPrefix + File.separator;

				File pageDirFile = new File(pageDir);
				try
				{
					// Removes pages from an earlier job so the folder holds only this job's pages.
					if (pageDirFile.exists())
					{
						FileOperation.deleteDirectory(pageDirFile);
					}
					
					pageDirFile.mkdirs();
					for (int pageNum = startPage; pageNum <= endPage && !cancelled; pageNum++)
					{
						final String message = Utils.replace(activity,
							"cer_preparing_page", "%1", Integer.toString(pageNum));
						activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								progressDlg.setMessage(message);
							}
						});
						
						// For example, a page width of 61200 with dpi 150 gives 61200*150/72/100 =
						// 1275 pixels.
						int previewWidth = pdfRender.getPageWidth(pageNum) * dpi / 72 / 100;
						int previewHeight = pdfRender.getPageHeight(pageNum) * dpi / 72 / 100;
						Rect wkSize = new Rect(0, 0, previewWidth, previewHeight);
						Bitmap pageBmp = getPagePreview(pageNum, wkSize);
						File pageFile = new File(pageDir + docPrefix + "-" + pageNum + ".png");
						FileOutputStream pageOut = new FileOutputStream(pageFile);
						try
						{
							// The stream is closed even if compress throws; the bitmap is recycled
							// only after a successful write.
							pageBmp.compress(Bitmap.CompressFormat.PNG, 100, pageOut);
						}
						finally
						{
							pageOut.close();
						}
						pageBmp.recycle();
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					failed = true;
				}
				catch (Error ex)
				{
					ex.printStackTrace();
					failed = true;
				}
				finally
				{
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							progressDlg.dismiss();
						}
					});

					// On cancel or any failure the partial output is deleted; otherwise the folder
					// is sent as a file URI stream in an intent with the print action.
					if (cancelled || failed)
					{
						FileOperation.deleteDirectory(pageDirFile);
					}
					else
					{
						Intent printIntent = new Intent("com.sec.android.app.mobileprint.PRINT");
						printIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pageDirFile));
						activity.startActivity(printIntent);
					}
				}
			}
		};
		printerThread.start();
	}

	/*****************************************************************
	 * ROW RASTERIZATION (for PDF printing)                          *
	 *****************************************************************/

	private static final int MAX_RASTER_MEM_SIZE = 512*1024;	// memory size for bitmap row rasterization
	/**
	 * Resolution used for every page load and as the reference DPI in the scaling formulas.
	 */
	private static final int USER_DPI = 300;

	private int rasterWidth;
	private int rasterHeight;
	private int[] rasterBuff;
	private RenderComps rasterComps;
	private int rasterPageNum;
	private int rasterDPI;
	private XYRect rasterRect;
	private int rasterRow;
	
	/**
	 * Must be called before getRowRaster; resetting rasterPageNum to 0 forces the first row to
	 * load page 1.
	 */
	public void startPrinting(int printerWidth, int printerHeight)
	{
		rasterPageNum = 0;
		rasterRow = 0;
		rasterWidth = printerWidth;
		rasterHeight = printerHeight;
		rasterBuff = new int[printerWidth];
		// Caps the band at 512 KB of two-byte RGB_565 pixels, never taller than a page:
		// printerWidth 2400 gives 524288 / 4800 = 109 rows.
		int bitmapHeight = Math.min(MAX_RASTER_MEM_SIZE / (printerWidth * 2), printerHeight);
		Bitmap cacheBmp = Bitmap.createBitmap(printerWidth, bitmapHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(cacheBmp);
		Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
		rasterComps = new RenderComps(canvas, paint, cacheBmp);
		
		// put loading into manual page loading mode
		pdfRender.pauseLoading(this);
	}
	
	public void stopPrinting()
	{
		pdfRender.resumeLoading();
		// Wakes a loadPage still waiting so its thread is not left blocked once printing stops.
		if (loading)
		{
			synchronized (this)
			{
				loading = false;
				notify();
			}
		}
		if (rasterComps != null)
		{
			rasterComps.recycleObjs();
		}
	}
	
	/**
	 * Always reports not cancelled.
	 */
	public boolean pdfCancelled()
	{
		// PDFObserver interface implementation
		return false;
	}
	
	/**
	 * Only update types 15, 5 and 14 end the wait in loadPage; all other updates are ignored.
	 */
	public void pdfUpdate(int updateType, int objectId)
	{
		// PDFObserver interface implementation; these update types end the page load
		if (updateType == 15 ||
			updateType == 5 ||
			updateType == 14)
		{
			synchronized (this)
			{
				loading = false;
				notify();
			}
		}
	}
}
