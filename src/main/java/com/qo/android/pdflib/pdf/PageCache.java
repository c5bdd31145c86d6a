/*
 * Keeps per-page render data for a PdfPageRenderer and a running estimate of the memory it uses,
 * and evicts whole pages when that estimate grows too large. Entries sit in an array indexed by
 * page number with pageCount+1 slots, and getEntry creates each one on first access. The window
 * firstPage..lastPage limits which pages the release loops visit: setPageData widens it, while
 * setVisibleRange and trimToSize replace it. estimateSize adds the fonts still alive in the xref
 * object cache to memoryUsage.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.layout.PageAccessList;
import com.qo.android.am.pdflib.fofi.FontFile;
import com.qo.android.am.pdflib.render.CachedBitmap;
import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.render.PdfImageItem;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.RenderProgressListener;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

final class PageCache
{
	private PdfPageRenderer document;
	private PageEntry[] entries;
	/**
	 * Running size estimate of contents and bitmaps held here, plus a fixed base; fonts are not
	 * included.
	 */
	private int memoryUsage;
	/**
	 * The constructor starts firstPage above lastPage, so loops over the window do nothing until
	 * setPageData adds a page.
	 */
	private int firstPage;
	private int lastPage;

	
	PageCache(PdfPageRenderer doc)
	{
		this.document = doc;
		this.entries = new PageEntry[this.document.pageCount + 1];
		this.memoryUsage = 0;
		// The fixed base cost is 7 per xref entry and 1200 per page, so 1000 entries and 10 pages
		// start the estimate at 19000.
		this.memoryUsage += this.document.pdfFile.getXrefTable().getXrefSize() * 7;
		this.memoryUsage += this.document.pageCount * 1200;
		this.firstPage = this.document.pageCount;
		this.lastPage = 0;
	}
	

	final int estimateSize()
	{
		XrefTable xrefTable = this.document.pdfFile.getXrefTable();
		int total = this.memoryUsage;
		Enumeration<WeakReference<Object>> e = xrefTable.getObjectCache().elements();
		
		while (e.hasMoreElements())
		{
			// Cleared weak references are skipped. Each live PDFFont adds a flat 10240, each
			// FontFile adds its own size, and anything else adds nothing.
			Object value = e.nextElement().get();
			
			if (value != null)
			{
				if (value instanceof PDFFont)
				{
					total += 10240;
				}
				else if (value instanceof FontFile)
				{
					total += ((FontFile)value).getSize();
				}
			}
		}
		
		return total;
	}
	
	
	final int countLoadedPages()
	{
		int count = 0;
		
		for (int i = this.firstPage; i <= this.lastPage; ++i)
		{
			// getEntry creates an empty entry for any in-range page it is asked about, so this
			// scan fills in missing entries across the window.
			PageEntry entry = this.getEntry(i);
			
			if (entry != null && entry.contentSize != 0)
			{
				++count;
			}
		}
		
		return count;
	}
	
	
	final void clearAllPages()
	{
		for (int i = this.firstPage; i <= this.lastPage; ++i)
		{
			// getEntry never returns null inside the array, so this test only skips pages beyond
			// pageCount.
			if (this.getEntry(i) != null)
			{
				this.clearPage(i);
			}
		}
	}
	
	
	final void releaseAllImages()
	{
		for (int i = this.firstPage; i <= this.lastPage; ++i)
		{
			if (this.getEntry(i) != null)
			{
				this.releaseImage(i);
			}
		}
	}
	
	
	final boolean hasPage(int pageNum)
	{
		// Reads the array directly so that no entry is created. Page 0, contents stored with the
		// kept flag, and unloaded pages all give false.
		return pageNum > 0 && pageNum < this.entries.length && this.entries[pageNum] != null && this.getContents(pageNum, false) != null;
	}
	
	
	final void setVisibleRange(int currentPage, int vStart, int vEnd)
	{
		// Pages in use by the renderer are left untouched. For example, with window 3..8, new
		// range 5..7 and current page 6: pages 3, 4 and 8 are cleared, 5 and 7 lose only their
		// layer, and 6 keeps everything.
		for (int i = this.firstPage; i <= this.lastPage; ++i)
		{
			if (!PdfPageRenderer.isPageInUse(this.document, i))
			{
				if (i >= vStart && i <= vEnd)
				{
					if (i != currentPage)
					{
						this.releaseLayer(i);
					}
				}
				else if (this.getEntry(i) != null)
				{
					this.clearPage(i);
				}
			}
		}
		
		// Pages of the new range that lay outside the old window were not visited above.
		this.firstPage = vStart;
		this.lastPage = vEnd;
	}
	
	
	final boolean trimToSize(int currentPage, int maxSize)
	{
		final int MAX_BACKDIST = 3;
		
		int size = this.estimateSize();
		boolean itemsReleased = true;
		
		// Each pass evicts at most one page. The loop ends when the estimate fits or a pass finds
		// nothing to evict.
		while (size > maxSize && itemsReleased)
		{
			itemsReleased = false;
			
			int worstPage = 0;
			int newFirst = currentPage;
			int newLast = currentPage;
			int worstScore = 0;
			
			for (int i = this.firstPage; i <= this.lastPage; ++i)
			{
				if (!PdfPageRenderer.isPageInUse(this.document, i) && this.entries[i] != null && this.entries[i].contentSize > 0)
				{
					int score;
					
					// pages further behind the current one are dropped sooner than pages ahead
					if (i - currentPage >= 0)
					{
						score = i - currentPage;
					}
					else if (currentPage - i == 1)
					{
						score = 1;
					}
					else
					{
						score = (currentPage - i) * MAX_BACKDIST;
					}
					
					// With current page 10, page 14 scores 4, page 9 scores 1 and page 8 scores 6,
					// so page 8 goes first. The current page scores 0 and is never picked, and
					// ties keep the lower page.
					if (score > worstScore)
					{
						worstScore = score;
						worstPage = i;
					}
					
					// The new window spans the loaded pages that are not in use and starts at
					// currentPage when none lie below it. With none loaded, it is currentPage
					// alone.
					if (i < newFirst)
					{
						newLast = i;
						newFirst = i;
					}
					else
					{
						newLast = i;
					}
				}
			}
			
			this.firstPage = newFirst;
			this.lastPage = newLast;
			
			if (worstPage != 0)
			{
				itemsReleased = true;
				this.clearPage(worstPage);
				size = this.estimateSize();
			}
		}
		
		// False means the estimate is still above maxSize after every page that could be evicted
		// was evicted.
		return size <= maxSize;
	}
	
	
	final int getPageWidth(int page)
	{
		// page must lie in 0..pageCount; outside that range getEntry returns null and this throws
		// a NullPointerException.
		return this.getEntry(page).width;
	}
	
	
	final int getPageHeight(int page)
	{
		return this.getEntry(page).height;
	}
	
	
	private void clearPage(int page)
	{
		// Tears the page down fully: item children, the contents and their share of the estimate,
		// the layer and the bitmap.
		if (this.getEntry(page) != null)
		{
			Vector<PdfImageItem> renders = this.getRenderList(page);
			Enumeration<PdfImageItem> e = renders.elements();
			
			while (e.hasMoreElements())
			{
				PdfImageItem render = e.nextElement();
				render.releaseChildren();
			}
			
			renders.removeAllElements();
			this.unloadPage(page);
			this.releaseLayer(page);
			this.releaseImage(page);
		}
	}
	
	
	final Vector<RenderObject> getContents(int page, boolean includeKept)
	{
		PageEntry entry = this.getEntry(page);
		// Contents stored by a setup pass are hidden unless includeKept is true.
		return !includeKept && entry.contentsKept ? null : entry.contents;
	}
	
	
	final void setPageData(Vector<RenderObject> contents, int size, int width, int height, int page, boolean isSetupPage)
	{
		PageEntry entry = this.getEntry(page);
		entry.contents = contents;
		entry.contentSize = size;
		
		// markedEmpty is set only for non-setup loads that produced an empty list, and nothing
		// here clears it.
		if (!isSetupPage && contents != null && size == 0)
		{
			entry.markedEmpty = true;
		}
		
		entry.width = width;
		entry.height = height;
		entry.contentsKept = isSetupPage;
		this.memoryUsage += size;
		
		// Storing a page widens the window so that later release loops reach it.
		if (page < this.firstPage)
		{
			this.firstPage = page;
		}
		
		if (page > this.lastPage)
		{
			this.lastPage = page;
		}
	}
	
	
	private void unloadPage(int page)
	{
		PageEntry entry = this.getEntry(page);
		// The contents go back to the drawing state before the reference is dropped, and their
		// size leaves the estimate.
		this.document.getDrawingState().releaseElements(entry.contents);
		this.memoryUsage -= entry.contentSize;
		entry.contents = null;
		entry.contentSize = 0;
		entry.renders.removeAllElements();
	}
	
	
	final boolean isPageEmpty(int page)
	{
		return this.getEntry(page).markedEmpty;
	}
	
	
	final boolean isPageReset(int page)
	{
		return this.getEntry(page).markedReset;
	}
	
	
	final void resetPage(int page)
	{
		this.unloadPage(page);
		// The flag is set after unloading, and nothing here clears it again.
		this.getEntry(page).markedReset = true;
	}
	
	
	public final boolean isPageDirty(int page)
	{
		PageEntry entry = this.getEntry(page);
		return false;
	}
	
	
	public final Vector<PdfImageItem> getRenderList(int page)
	{
		return this.getEntry(page).renders;
	}
	
	
	public final int getOffsetX(int page)
	{
		return this.getEntry(page).offsetX;
	}
	
	
	public final int getOffsetY(int page)
	{
		return this.getEntry(page).offsetY;
	}
	
	
	public final void setOffsetX(int x, int page)
	{
		this.getEntry(page).offsetX = x;
	}
	
	
	public final void setOffsetY(int y, int page)
	{
		this.getEntry(page).offsetY = y;
	}
	
	
	public final CachedBitmap getImage(int page)
	{
		return this.getEntry(page).image;
	}
	
	
	public final void setImage(CachedBitmap image, ColorPair bgColor, int page)
	{
		PageEntry entry = this.getEntry(page);
		
		// The old bitmap's size leaves the estimate and the bitmap is released before it is
		// replaced; passing null just empties the slot.
		if (entry.image != null)
		{
			this.memoryUsage -= entry.image.getCompressedSize();
			entry.image.release();
		}
		
		entry.image = image;
		
		if (image != null)
		{
			image.setColors(bgColor);
			this.memoryUsage += image.getCompressedSize();
		}
	}
	
	
	private void releaseImage(int page)
	{
		CachedBitmap image = this.getImage(page);
		
		if (image != null)
		{
			this.memoryUsage -= image.getCompressedSize();
			image.release();
			this.getEntry(page).image = null;
		}
		
		// The image is already null at this point, so this call releases nothing further.
		this.setImage(null, null, page);
	}
	
	
	final float[] getPageMatrix(int page)
	{
		return this.getEntry(page).matrix;
	}
	
	
	final void setPageMatrix(float[] a, int page)
	{
		float[] b = this.getEntry(page).matrix;
		
		// Copies the first six values into the entry's own array, so a must hold at least six
		// values and is not kept.
		for (int i = 0; i < 6; ++i)
		{
			b[i] = a[i];
		}
	}
	
	
	final int getLastRequestedPage(int page)
	{
		return this.getEntry(page).lastRequested;
	}
	
	
	final void setLastRequestedPage(int value, int page)
	{
		this.getEntry(page).lastRequested = value;
	}
	
	
	final int getLoadCounter(int page)
	{
		return this.getEntry(page).loadCounter;
	}
	
	
	final void setLoadCounter(int value, int page)
	{
		this.getEntry(page).loadCounter = value;
	}
	
	
	final PageAccessList getPageLayer(int page, boolean ifKept)
	{
		PageEntry entry = this.getEntry(page);
		// A layer stored with the kept flag is hidden unless ifKept is true.
		return !ifKept && entry.layerKept ? null : entry.layer;
	}
	
	
	final void setPageLayer(PageAccessList layer, int page, boolean ifKept)
	{
		PageEntry entry = this.getEntry(page);
		entry.layer = layer;
		entry.layerKept = ifKept;
	}
	
	
	private void releaseLayer(int page)
	{
		PageEntry entry = this.getEntry(page);
		PageAccessList layer = entry.layer;
		
		if (layer != null)
		{
			layer.release();
			entry.layer = null;
		}
	}
	
	
	private PageEntry getEntry(int page)
	{
		PageEntry retEntry = null;
		
		// Pages outside 0..pageCount give null. A missing entry inside that range is created on
		// demand, so callers on valid pages never get null.
		if (page >= 0 && page < this.entries.length)
		{
			if (this.entries[page] == null)
			{
				this.entries[page] = new PageEntry();
			}
			
			retEntry = this.entries[page];
		}
		
		return retEntry;
	}
	
	
	final boolean isLayerKept(int page)
	{
		return this.getEntry(page).layerKept;
	}
	
	
	final void addRender(PdfImageItem render, int resolution, RenderProgressListener rl)
	{
		// The resolution argument is used as the page index.
		this.getEntry(resolution).renders.addElement(render);
		
		PdfImage image = render.image;
		
		// A subsample factor is chosen only for images that have not been rendered yet.
		if (image != null && image.getRenderedImage() == null)
		{
			int heightFactor = 100;
			int minHeight = 100;
			
			if (this.document.renderRequest.scaleToFit)
			{
				int approxWidth = Math.max(this.document.lastRequestedPage, this.document.loadCounter);
				int approxHeight = Math.min(this.document.lastRequestedPage, this.document.loadCounter);
				int rW = Math.max(image.getWidth(), image.getHeight());
				int rH = Math.min(image.getWidth(), image.getHeight());
				heightFactor = Math.min(rW / approxWidth, rH / approxHeight);
			}
			else
			{
				minHeight = Math.max(this.document.memoryBudget / 100, 100);
				int maxWidth = Math.max((int)((float)this.document.lastRequestedPage / (float)minHeight * render.bounds.width), 1);
				heightFactor = image.getWidth() / maxWidth;
			}
			
			// The factor is clamped to 1..8, so 12 becomes 8 and 0 or less becomes 1.
			int subsample = (heightFactor > 8) ? 8 : ((heightFactor <= 0) ? 1 : heightFactor);
			// This is the smallest factor that brings the pixel count to 2.5 million or less: a
			// 4000 by 2500 image has 10 million pixels, giving ceil(sqrt(4)) = 2.
			minHeight = (int)Math.ceil(Math.sqrt(1.0f / (2.5e6f / (image.getWidth() * image.getHeight()))));
			
			if (subsample < minHeight)
			{
				subsample = minHeight;
			}
		
			try
			{
				CachedBitmap c = image.render(rl, render.bounds.width, render.bounds.height, minHeight, subsample, 0, 0);

				if (c != null)
				{
					render.image.setRenderedImage(c);
				}
				else if (!rl.pdfCancelled())
				{
					// The lowest flag bit marks a render that failed without being cancelled; an
					// exception sets it as well.
					render.flags |= 1;
				}
			}
			catch (Exception ex)
			{
				render.flags |= 1;
			}
		}
	}
	

	/**
	 * Brings an image of the page to the resolution of the view (dpi) before the page is drawn;
	 * true when its bitmap changed.
	 */
	static boolean drawImageItem(PageCache store, PdfImageItem item, PdfPageRenderer renderer, int page, int dpiX, int dpiY, int scrollX,
			int scrollY, int progressStart, int progressEnd)
	{
		// The stored page width is divided by 100, with a floor of 1, so 61200 gives 612, and at
		// dpiX 144 that becomes a device width of 1224.
		int pageWidth = Math.max(1, store.getPageWidth(page) / 100);
		int deviceWidth = Math.max(1, pageWidth * dpiX / 72);
		// The renderer serves as progress listener, the scroll position fills the fit-to-size
		// pair, and the dpi values fill the tile arguments.
		return store.reduceRender(item, renderer, pageWidth, deviceWidth, scrollX, scrollY, dpiX, dpiY);
	}


	final boolean reduceRender(PdfImageItem render, RenderProgressListener rl, int pageWidth, int dw, int srcX, int srcY, int tileX, int tileY)
	{
		PdfImage image = render.image;
		
		if (image != null)
		{
			int iw = image.getWidth();
			int rw = image.getRenderedWidth();
			// This is the current reduction of the rendered bitmap: width 2000 rendered at 250
			// gives 8, and with nothing rendered it counts as 100.
			int imageScale = (rw > 0 ? Math.round(iw / (float)rw) : 100);
			float myScale = dw / (float)pageWidth;
			int heightFactor = 100;
			
			if (this.document.tileRequest.scaleToFit)
			{
				int approxWidth = Math.max(1, Math.max(srcX, srcY));
				int approxHeight = Math.max(1, Math.min(srcX, srcY));
				int rW = Math.max(image.getWidth(), image.getHeight());
				int rH = Math.min(image.getWidth(), image.getHeight());
				heightFactor = Math.min(rW / approxWidth, rH / approxHeight);
			}
			else
			{
				heightFactor = (int)Math.floor(iw / Math.max(myScale * render.bounds.width, 1.0f));
			}
			
			int subsample = (heightFactor > 8) ? 8 : ((heightFactor <= 0) ? 1 : heightFactor);
			int dpi = (int)Math.ceil(Math.sqrt(1.0f / (2.5e6f / (image.getWidth() * image.getHeight()))));
			// The target factor is chosen as in addRender: clamped to 1..8, then raised so the
			// image keeps 2.5 million pixels or fewer.
			subsample = Math.max(dpi, subsample);
			
			if (imageScale > subsample)
			{
				// The old compressed size is read before setRenderedImage replaces the bitmap, so
				// the estimate can swap the old size for the new.
				int riy = image.getRenderedCompressedSize();
				int rx = image.getRenderedSourceWidth();
				int scaleX = rx > 0 ? Math.round(iw / (float)rx) : 100;
				
				if (scaleX > subsample && scaleX > image.subsample)
				{
					try
					{
						if (image.source != null)
						{
							CachedBitmap c = image.render(rl, render.bounds.width, render.bounds.height, dpi, subsample, tileX, tileY);
							
							if (c != null)
							{
								render.image.setRenderedImage(c);
								this.memoryUsage += c.getCompressedSize();
								this.memoryUsage -= riy;
								return true;
							}
							else if (!rl.pdfCancelled())
							{
								render.flags |= 1;
							}
						}
					}
					catch (Exception ex)
					{
					}
				}
				else if (imageScale > scaleX)
				{
					// Otherwise only the opacity changes, set to the integer ratio of the target
					// factor to the source factor.
					image.setOpacity(subsample / scaleX);
					return true;
				}
			}
		}
		
		return false;
	}
}
