/*
 * Draws a horizontal strip of page thumbnails for the document held by a RenderView and lets touch
 * pick a page. onSizeChanged derives the enlarged-thumbnail and slot sizes from the view height.
 * layoutItems centers as many slots as fit, and onDraw fills them with evenly sampled pages and
 * then draws a larger thumbnail of the selected page at an x proportional to its page number.
 * Touches map x to a page, update selection and notify the listener, while an accessibility helper
 * exposes pages as virtual views using the same geometry. onSizeChanged and onDraw do nothing
 * until a render view is set.
 */
package com.qo.android.am.pdflib.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.render.PageSize;
import com.qo.android.am.pdflib.render.RenderContext;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Hashtable;
import java.util.Vector;

public class NavigationBar extends View {

	/**
	 * 1-based page number shown enlarged. Touches and accessibility clicks change it and notify;
	 * setSelection changes it silently.
	 */
	int selection;
	RenderView renderView;

	/**
	 * Size of the enlarged selected-page thumbnail. Both are set in onSizeChanged and stay zero
	 * before it runs.
	 */
	private int barWidth;
	private int barHeight;
	/**
	 * Slot size and the gap between slots, all derived from the bar size in onSizeChanged.
	 */
	int itemWidth;
	int itemHeight;
	int itemSpacing;
	private Context context;

	NavigationBarListener changeListener;
	private Drawable background;

	private Rect padding = new Rect();
	/**
	 * Page sizes keyed by page index, measured with 72 for both scale arguments. Entries are added
	 * lazily by drawThumbnail and never removed here.
	 */
	private Hashtable<Integer, Span> thumbnailCache = new Hashtable<Integer, Span>();

	final NavigationBarAccessHelper accessHelper;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType exists only from API 11, hence the version check.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The same helper is installed as the accessibility delegate, so its node provider
		// describes the pages.
		accessHelper = new NavigationBarAccessHelper(this, this);
		android.support.v4.view.ViewCompat.setAccessibilityDelegate(this, accessHelper);
	}

	final int getLeadingInset() {
		// How far the enlarged thumbnail may overhang the row at each end. For example, barWidth
		// 85 and itemWidth 63 give 11.
		return (barWidth - itemWidth) / 2;
	}

	/**
	 * Fills bounds with the row centered vertically and, inside padding and insets, horizontally,
	 * and returns how many slots fit, capped at the page count. Example: inner width 700 with
	 * 63-pixel slots and 11-pixel spacing fits 700/74 = 9. Those slots span 9*74-11 = 655, so 22
	 * is added to left and removed from right. Without a render view, bounds is untouched and 0 is
	 * returned.
	 */
	private int layoutItems(Rect bounds, int leadingInset) {
		int items;
		if (renderView == null) {
			items = 0;
		} else {
			bounds.left = padding.left + leadingInset;
			bounds.top = (getHeight() - itemHeight) / 2;
			bounds.right = getWidth() - padding.right - leadingInset;
			bounds.bottom = bounds.top + itemHeight;
			int totalPages = renderView.getTotalPages();
			int showPages = Math.min(bounds.width() / (itemWidth + itemSpacing), totalPages);
			int width = ((itemWidth + itemSpacing) * showPages) - itemSpacing;
			int widthCenter = (bounds.width() - width) / 2;
			bounds.left += widthCenter;
			bounds.right -= widthCenter;
			items = showPages;
		}
		return items;
	}

	/**
	 * Maps x linearly across the row to a page from 1 to the count, clamping outside it. Example:
	 * row left 100, width 400, 21 pages; x 300 gives 1 + round(200*20/400) = 11.
	 */
	private int getPositionForX(float xpos) {
		int xpage;
		if (renderView == null) {
			xpage = selection;
		} else {
			Rect bounds = new Rect();
			int lead = getLeadingInset();
			layoutItems(bounds, lead);

			int pageCount = renderView.getTotalPages();

			xpage = pageCount;
			if (xpos <= bounds.left)
				xpage = 1;
			else if (xpos >= bounds.right)
				xpage = pageCount;
			else
				xpage = 1 + Math.round((float) (xpos - bounds.left) * (pageCount - 1) / bounds.width());
		}
		return xpage;
	}

	/**
	 * Draws the page's annotation objects over a thumbnail already painted in rect. The transform
	 * is given the rect's pixel width and the page width in points. The canvas is shifted to the
	 * rect corner and back, so later drawing is unaffected.
	 */
	private void drawAnnotations(Canvas canvas, Rect rect, int pageNum) {
		RenderState state = renderView.getDocState();
		Vector<RenderObject> page = state.pdfDocument.getPageLayout().getRenderAnnots(pageNum);
		int numOfAnnotations = page.size();

		if (numOfAnnotations != 0) {
			Paint paint = new Paint();
			RenderContext rc = new RenderContext(canvas, paint, null);
			XYRect clip = new XYRect(0, 0, 10000, 10000);

			XYRect boundsPts = state.pageLayout.getCachedPageRect(pageNum, true);
			int screenRes = rect.width();
			int pageWidthPts = boundsPts.width;
			rc.setTransform(screenRes, pageWidthPts, 0, 0, clip, new ColorPair());
			canvas.translate(rect.left, rect.top);

			for (int i = 0; i < numOfAnnotations; i++) {
				RenderObject ro = page.elementAt(i);
				ro.draw(rc);
			}
			canvas.translate(-rect.left, -rect.top);
		}
	}

	/**
	 * Fits the page's aspect ratio centered in rect, then draws the thumbnail bitmap plus
	 * annotations, or a light gray box. It finishes with an outline: light gray for row slots,
	 * dark gray for the enlarged one. Example: a 612 by 792 page in a 63 by 82 slot scales by
	 * 63/612, about 63 by 81.5, with a quarter pixel above and below.
	 */
	private void drawThumbnail(Canvas canvas, Paint paint, Rect rect, int pageIndex, boolean outline) {
		boolean bitmapDrawn = false;

		if (renderView != null) {
			RenderState state = renderView.getDocState();

			// Look up the page size, computing and caching it on first use.
			Span pdfBitmapSize = thumbnailCache.get(pageIndex);
			if (pdfBitmapSize == null) {
				PageSize pageSize = state.pdfDocument.getScaledPageSize(pageIndex, 72, 72);
				pdfBitmapSize = new Span(this, pageIndex, pageSize.width, pageSize.height);
				thumbnailCache.put(pageIndex, pdfBitmapSize);
			}

			// Scale down to fit in the specified drop rect.
			float scaleFactor = Math.min((float) rect.width() / pdfBitmapSize.start, (float) rect.height() / pdfBitmapSize.end);
			float thumbWidth = pdfBitmapSize.start * scaleFactor;
			float thumbHeight = pdfBitmapSize.end * scaleFactor;
			RectF thumbRect = new RectF(rect.left, rect.top, rect.left + thumbWidth, rect.top + thumbHeight);
			thumbRect.offset((rect.width() - thumbWidth) / 2, (rect.height() - thumbHeight) / 2);

			// Get the page thumbnail bitmap.
			Bitmap bitmap = state.pdfDocument.getThumbnail(pageIndex);
			if (bitmap != null) {
				RectF srcRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Matrix m = new Matrix();
				m.setRectToRect(srcRect, thumbRect, Matrix.ScaleToFit.FILL);
				paint.setFilterBitmap(true);
				// The recycle check and the draw run under the bitmap's own lock, so they are
				// atomic with respect to other code locking that bitmap.
				synchronized (bitmap) {
					if (!bitmap.isRecycled()) {
						canvas.drawBitmap(bitmap, m, paint);
						Rect annotRect = new Rect();
						thumbRect.round(annotRect);
						drawAnnotations(canvas, annotRect, pageIndex);// draw annotations for this page
						bitmapDrawn = true;
					}
				}
			}
			// Reached when no thumbnail exists yet or it was recycled.
			if (!bitmapDrawn) {
				paint.setColor(Color.LTGRAY);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(thumbRect, paint);
			}
			paint.setColor(outline ? Color.LTGRAY : Color.DKGRAY);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(thumbRect, paint);
		}
	}

	/**
	 * Must be called before the first size change, because onSizeChanged skips all sizing while
	 * the render view is null. Nothing is redrawn here.
	 */
	public final void setRenderView(RenderView renderView, Drawable background) {
		this.renderView = renderView;
		this.background = background;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderView == null) {
			return;
		}
		RenderState state = renderView.getDocState();
		if (state != null) {
			// The bar stays blank until the state is locked and holds a document.
			if (state.locked && state.pdfDocument != null) {
				if (background != null) {
					// Paint the background
					background.draw(canvas);
				}

				// Calculate dimensions and margins.
				Rect dropRect = new Rect();
				int lead = getLeadingInset();
				int totalPages = renderView.getTotalPages();
				int showPages = layoutItems(dropRect, lead);

				// The drawn page numbers are recorded only when the
				// prefetch count differs from the number of shown pages.
				int[] indexes = null;
				if (state.pdfDocument.getPrefetchCount() != showPages) {
					indexes = new int[showPages];
				}

				Paint paint = new Paint();
				paint.setAntiAlias(true);

				// Draw all the thumbnails.
				Rect itemRect = new Rect(dropRect.left, dropRect.top, dropRect.left + itemWidth, dropRect.top + itemHeight);
				for (int i = 1; i <= showPages; i++) {
					int pageNum = 1;
					if (i != 1) {
						// Slot 1 always shows page 1, and slot i shows round(i*total/shown), so
						// the last slot shows the last page. With 100 pages in 9 slots: 1, 22, 33,
						// 44, 56, 67, 78, 89, 100.
						pageNum = Math.round((float) i * totalPages / showPages);
					}
					drawThumbnail(canvas, paint, itemRect, pageNum, true);
					itemRect.offset(itemWidth + itemSpacing, 0);
					if (indexes != null) {
						indexes[i - 1] = pageNum;
					}
				}

				// Draw the enlarged thumbnail of the selected page.
				int barLead = lead * 2;
				// Travel range of the enlarged thumbnail's left edge. Page 1 starts lead left of
				// the row, the last page ends lead past its right end, and others are
				// proportional. Example: row width 655, lead 11, barWidth 85 gives margin 592;
				// page 50 of 100 moves 49*592/99 = 293.
				int margin = dropRect.width() + barLead - barWidth;
				int xpos = dropRect.left - lead;
				if (selection > 1) {
					int sides = totalPages - 1;
					int scale = (selection - 1) * margin;
					xpos += scale / sides;
				}
				int ypos = (getHeight() - barHeight) / 2;
				itemRect.set(xpos, ypos, xpos + barWidth, ypos + barHeight);
				drawThumbnail(canvas, paint, itemRect, selection, false);

				// Hand the recorded page numbers to the document.
				if (indexes != null) {
					state.pdfDocument.setPageIndices(indexes);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 48 sp is the default height. With a background, the height is its intrinsic height plus
		// 1 sp, and the background is stretched to the full width.
		int height = Utils.spToPx(this.getContext(), 48);
		if (background != null) {
			height = background.getIntrinsicHeight() + Utils.spToPx(context, 1);
			background.setBounds(0, 0, width, height);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (renderView == null) {
			return;
		}
		// After 10 sp side and 6 sp vertical padding, the enlarged thumbnail fills the height at
		// 85:110 width to height, and slots are three quarters of it. Example: inner height 110
		// gives 85 wide, slots 63 by 82, spacing 11.
		padding.left = padding.right = Utils.spToPx(this.getContext(), 10);
		padding.top = padding.bottom = Utils.spToPx(this.getContext(), 6);
		barHeight = h - padding.top - padding.bottom;
		barWidth = barHeight * 85 / 110;

		itemHeight = barHeight * 3 / 4;
		itemWidth = barWidth * 3 / 4;

		itemSpacing = (barWidth - itemWidth) / 2;
		RenderState state = renderView.getDocState();
		if (state != null && state.pdfDocument != null) {
			// The document receives the enlarged thumbnail's pixel area, 9350 in the example
			// above.
			state.pdfDocument.setScaleFactor(barWidth * barHeight);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, move and up all select the page under x, so dragging scrubs pages. A redraw and
		// the listener fire only on a change, and the event is always consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int pos = getPositionForX(event.getX());
			if (pos != selection) {
				selection = pos;
				postInvalidate();
				if (changeListener != null) {
					changeListener.onNavigationBarChanged(this, pos, true);
				}
			}
		}
		return true;
	}

	/**
	 * No redraw or listener call; callers wanting a repaint must invalidate.
	 */
	public final void setSelection(int i) {
		selection = i;
	}

	public final void setOnNavigationBarChangeListener(NavigationBarListener navigationbarListener) {
		changeListener = navigationbarListener;
	}

	@TargetApi(14)
	@Override
	public boolean dispatchHoverEvent(MotionEvent event) {
		// With touch exploration on, the helper consumes hovers; otherwise they take the normal
		// view path.
		if (accessHelper != null && accessHelper.dispatchHoverEvent(event)) {
			return true;
		}
		return super.dispatchHoverEvent(event);
	}

	int getPageCount() {
		return renderView.getTotalPages();
	}

	/**
	 * The bounds of page's place on the bar: where the enlarged thumbnail stands when the page is
	 * selected. Null without a render view.
	 */
	Rect getVirtualViewBounds(int page, Rect bounds) {
		if (renderView == null) {
			return null;
		}
		Rect row = new Rect();
		int lead = getLeadingInset();
		layoutItems(row, lead);
		int totalPages = renderView.getTotalPages();
		int margin = row.width() + lead * 2 - barWidth;
		int xpos = row.left - lead;
		// Same placement as the enlarged thumbnail in onDraw, guarded so a one-page document skips
		// the division.
		if (page > 1 && totalPages > 1) {
			xpos += (page - 1) * margin / (totalPages - 1);
		}
		int ypos = (getHeight() - barHeight) / 2;
		bounds.set(xpos, ypos, xpos + barWidth, ypos + barHeight);
		return bounds;
	}

	int getPageAt(float x, float y) {
		// Only x matters; any y maps to the page for that column.
		return getPositionForX(x);
	}

	CharSequence getPageDescription(int page) {
		StringBuffer buffer = new StringBuffer();
		// Pages outside 1 to the page count get an empty description.
		if (page > 0 && page <= renderView.getTotalPages()) {
			buffer.append(Utils.getFormattedString(getContext(), "cer_access_nav_desc", "%1", Integer.toString(page)));
		}
		return buffer.toString();
	}

	/**
	 * Selects the page as a touch would. The content-changed and clicked accessibility events are
	 * sent even if the page was already selected.
	 */
	void onAccessItemClicked(int page) {
		Log.i("Acme", String.format("NavigationBar.onAccessItemClicked( %d )", Integer.valueOf(page)));
		Log.i("Acme", String.format("NavigationBar.setSelection( %d )", Integer.valueOf(page)));
		if (page != selection) {
			selection = page;
			postInvalidate();
			if (changeListener != null) {
				changeListener.onNavigationBarChanged(this, page, true);
			}
		}
		if (accessHelper != null) {
			accessHelper.notifyVirtualViewChanged(page);
		}
		postInvalidate();
		if (accessHelper != null) {
			accessHelper.sendEventForVirtualView(page, AccessibilityEvent.TYPE_VIEW_CLICKED);
		}
	}

	// Bounds of the thumbnail slot for the given page, also copied into outRect.
	Rect getItemBounds(int page, Rect outRect) {
		Rect bounds = new Rect();
		int lead = getLeadingInset();
		renderView.getTotalPages();
		layoutItems(bounds, lead);
		Rect itemRect = new Rect(bounds.left, bounds.top, bounds.left + itemWidth, bounds.top + itemHeight);
		// The page number counts slots from 1. Page 3 with 63-pixel slots and 11-pixel spacing
		// starts 148 pixels right of the row's left edge, and page 0 or less stays in the first
		// slot.
		for (int i = 1; i <= page; i++) {
			if (i > 1) {
				itemRect.offset(itemWidth + itemSpacing, 0);
			}
		}
		outRect.set(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
		// A separate copy is returned, so changing it leaves outRect unchanged.
		return new Rect(outRect);
	}
}
