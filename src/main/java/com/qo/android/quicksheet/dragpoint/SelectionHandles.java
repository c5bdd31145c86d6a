/*
 * Draws a selection onto a canvas: a filled or highlighted rectangle, a solid or dashed outline,
 * then handle bitmaps placed from the points of the selection's helper. Subclasses pick paints and
 * bitmaps through three hooks that the constructor calls. setSelection and setSheet must both be
 * called before drawing, since drawHandles reads the selection at once and the sheet once handle
 * bitmaps are drawn. markDirty, or dragging the autofill point, makes the next draw call
 * relayoutLast before any point is read.
 */
package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.autofill2.FormulaPointHandles;
import com.lormelio.android.R;

import java.util.Arrays;

public class SelectionHandles {
	// The selection bitmap
	protected Bitmap selectBitmap;
	/**
	 * Private and assigned only by this class's loadBitmaps, so a subclass that overrides
	 * loadBitmaps leaves it null and no autofill bitmap is drawn.
	 */
	private Bitmap autofillBitmap;
	protected Paint strokePaint;
	private Paint highlightPaint;
	protected Paint fillPaint;
	private Paint dashedPaint;
	protected SelectionTouchHandler selection;
	/**
	 * Set by markDirty and after drawing a dragged autofill point; the next drawHandles that
	 * reaches the bitmaps relays out and clears it.
	 */
	private boolean dirty;
	private SheetInputController sheet;

	public SelectionHandles(Context context) {
		initStrokePaint();
		initFillPaint();
		// These settings replace the width, colour and style set in initStrokePaint, so a hook's
		// choices of these never show; the same holds for the fill paint below.
		strokePaint.setStrokeWidth(3.0f);
		strokePaint.setColor(0xFF84A9FF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setPathEffect(null);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0x4084A9FF);

		dashedPaint = new Paint();
		highlightPaint = new Paint();
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(0x1980D018);
		dashedPaint.setColor(0xFF00FF00);
		dashedPaint.setStyle(Paint.Style.STROKE);
		dashedPaint.setStrokeWidth(2.0f);
		// Dash pattern of 1 on and 2 off.
		dashedPaint.setPathEffect(new DashPathEffect(new float[]{1, 2}, 0));

		// Runs last, so the paints already exist; a drawable that is not a BitmapDrawable leaves
		// its bitmap null.
		loadBitmaps(context);

	}

	protected void initStrokePaint() {
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3.0f);
		strokePaint.setColor(0xFF84A9FF);

	}

	protected void initFillPaint() {
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0x4084A9FF);
	}

	protected void loadBitmaps(Context context) {
		// Load the select handle bitmap
		Drawable selectDrawable = context.getResources().getDrawable(R.drawable.qs_sm_control_select);
		Drawable autofillDrawable = context.getResources().getDrawable(R.drawable.qs_sm_control_autofill);
		if (selectDrawable instanceof BitmapDrawable) {
			selectBitmap = ((BitmapDrawable) selectDrawable).getBitmap();
		}
		if (autofillDrawable instanceof BitmapDrawable) {
			autofillBitmap = ((BitmapDrawable) autofillDrawable).getBitmap();
		}
	}

	public final void setSheet(SheetInputController controller) {
		this.sheet = controller;
	}

	public final void setSelection(SelectionTouchHandler selectionHandler) {
		this.selection = selectionHandler;
		// Point size comes from the select bitmap only when it loaded; otherwise the helper's
		// point size is left as it was.
		if (selectBitmap != null) {
			this.selection.getSelectionHelper().setPointSize(selectBitmap.getWidth(), selectBitmap.getHeight());
		}
	}

	public void draw(Canvas c) {
		drawHandles(c, selection.getScrollX(), selection.getScrollY());
	}

	/**
	 * r is changed in place, so the caller's rectangle keeps the grown bounds afterwards.
	 */
	protected static void drawOutline(Canvas c, Rect r, Paint paint) {
		// Grow the rect up and to the left before stroking it
		r.left -= 2;
		r.top -= 2;
		c.drawRect(r, paint);
	}

	public final void markDirty() {
		dirty = true;
	}

	public final void drawHandles(Canvas c, int scrollX, int scrollY) {
		// A locked selection draws nothing at all, not even the outline.
		if (selection.isInteractionLocked()) {
			return;
		}
		org.apache.poi.ss.util.b currentSelection = selection.getCurrentRange();
		if (currentSelection == null) {
			return;
		}
		Rect r = selection.getRectOffset(scrollX, scrollY);
		// getRectOffset's rectangle is shifted back by the scroll: a left of 300 with scrollX 120
		// ends at 180.
		r.offset(-scrollX, -scrollY);
		// The fill is skipped whenever c() is true, but the outline below is still drawn.
		if (!currentSelection.c()) {
			// while filling, highlight the selection instead of the normal fill
			if (selection.isFillActive()) {
				c.drawRect(r, highlightPaint);
			} else {
				c.drawRect(r, fillPaint);
			}
		}
		if (selection.isFillActive()) {
			// dashed outline around the selection while filling
			drawOutline(c, r, dashedPaint);
		} else {
			drawOutline(c, r, strokePaint);
		}
		// From here on only handle bitmaps are drawn, and only while isViewHidden is true and the
		// select bitmap loaded.
		if (!selection.isViewHidden() || selectBitmap == null) {
			return;
		}
		// The relayout must come before the points' bounds and sizes are read below.
		if (dirty) {
			selection.getSelectionHelper().relayoutLast();
			dirty = false;
		}
		// Needs both an autofill point and its bitmap; FormulaPointHandles never has the bitmap.
		boolean isAutofill = selection.getSelectionHelper().getAutofillPoint() != null && autofillBitmap != null;
		int offsetX = 0;
		int offsetY = 0;
		boolean fillActive = selection.isFillActive();
		// center the autofill bitmap on its point
		if (isAutofill) {
			// Centering offset: a point 40 wide and a bitmap 24 wide give 20 - 12 = 8.
			offsetX = selection.getSelectionHelper().getAutofillPoint().getWidth() / 2 - autofillBitmap.getWidth() / 2;
			offsetY = selection.getSelectionHelper().getAutofillPoint().getHeight() / 2 - autofillBitmap.getHeight() / 2;
		}
		// mode 4: handles follow horizontal scrolling only
		if (sheet.getSheetModel().getSelectionMode() == 4) {
			// Mode 4 draws the select bitmap at the left and right points, shifting only x by the
			// scroll.
			if (!fillActive) {
				int leftOffsetX = selection.getSelectionHelper().getLeftPoint().getWidth() / 2 - selectBitmap.getWidth() / 2;
				int leftOffsetY = selection.getSelectionHelper().getLeftPoint().getHeight() / 2 - selectBitmap.getHeight() / 2;
				Rect leftRect = selection.getSelectionHelper().getLeftPoint().getBounds();
				c.drawBitmap(selectBitmap, leftOffsetX + (leftRect.left - scrollX), leftOffsetY + leftRect.top, null);
				int rightOffsetX = selection.getSelectionHelper().getRightPoint().getWidth() / 2 - selectBitmap.getWidth() / 2;
				int rightOffsetY = selection.getSelectionHelper().getRightPoint().getHeight() / 2 - selectBitmap.getHeight() / 2;
				Rect rightRect = selection.getSelectionHelper().getRightPoint().getBounds();
				c.drawBitmap(selectBitmap, rightOffsetX + (rightRect.left - scrollX), rightOffsetY + rightRect.top, null);
			}
			if (isAutofill) {
				Rect autofillRect = selection.getSelectionHelper().getAutofillPoint().getBounds();
				c.drawBitmap(autofillBitmap, offsetX + (autofillRect.left - scrollX), offsetY + autofillRect.top, null);
			}
		// mode 3: handles follow vertical scrolling only
		} else if (sheet.getSheetModel().getSelectionMode() == 3) {
			// Mode 3 draws the select bitmap at the top and bottom points, shifting only y by the
			// scroll.
			if (!fillActive) {
				int topOffsetX = selection.getSelectionHelper().getTopPoint().getWidth() / 2 - selectBitmap.getWidth() / 2;
				int topOffsetY = selection.getSelectionHelper().getTopPoint().getHeight() / 2 - selectBitmap.getHeight() / 2;
				Rect topRect = selection.getSelectionHelper().getTopPoint().getBounds();
				c.drawBitmap(selectBitmap, topOffsetX + topRect.left, topOffsetY + (topRect.top - scrollY), null);
				int bottomOffsetX = selection.getSelectionHelper().getBottomPoint().getWidth() / 2 - selectBitmap.getWidth() / 2;
				int bottomOffsetY = selection.getSelectionHelper().getBottomPoint().getHeight() / 2 - selectBitmap.getHeight() / 2;
				Rect bottomRect = selection.getSelectionHelper().getBottomPoint().getBounds();
				c.drawBitmap(selectBitmap, bottomOffsetX + bottomRect.left, bottomOffsetY + (bottomRect.top - scrollY), null);
			}
			if (isAutofill) {
				Rect aRect = selection.getSelectionHelper().getAutofillPoint().getBounds();
				c.drawBitmap(autofillBitmap, offsetX + aRect.left, offsetY + aRect.top - scrollY, null);
			}
		} else {
			// Any other mode draws the select bitmap at the select and start points, shifting both
			// axes by the scroll.
			boolean offsetActive = selection.isOffsetActive();
			if (!fillActive) {
				Rect selRect = selection.getSelectionHelper().getSelectPoint().getBounds();
				int selOffsetX = selection.getSelectionHelper().getSelectPoint().getWidth() / 2 - selectBitmap.getWidth() / 2;
				int selOffsetY = selection.getSelectionHelper().getSelectPoint().getHeight() / 2 - selectBitmap.getHeight() / 2;
				c.drawBitmap(selectBitmap, selOffsetX + (selRect.left - scrollX), selOffsetY + (selRect.top - scrollY), null);
				selRect = selection.getSelectionHelper().getStartPoint().getBounds();
				selOffsetX = selection.getSelectionHelper().getStartPoint().getWidth() / 2 - selectBitmap.getWidth() / 2;
				selOffsetY = selection.getSelectionHelper().getStartPoint().getHeight() / 2 - selectBitmap.getHeight() / 2;
				c.drawBitmap(selectBitmap, selOffsetX + (selRect.left - scrollX), selOffsetY + (selRect.top - scrollY), null);
			}
			// No autofill bitmap for the formula-point subclass or while an offset is active.
			if (!(this instanceof FormulaPointHandles) && !offsetActive && isAutofill) {
				if (!fillActive) {
					Rect aRect = selection.getSelectionHelper().getAutofillPoint().getBounds();
					c.drawBitmap(autofillBitmap, offsetX + (aRect.left - scrollX), offsetY + (aRect.top - scrollY), null);
				} else {// move Autofill dot with finger drag
					// The dragged autofill point snaps to the nearest side of this rectangle, then
					// is clamped inside it; with left 0, top 0, right 100, bottom 50 and a touch
					// at (30, 45) the distances are 45, 70, 5 and 30, so bottom wins and the point
					// becomes (30, 50).
					Rect pointRect = selection.getSelectionRect();
					final int[] touchX = { selection.getTouchX() };// x and y touch values
					final int[] touchY = { selection.getTouchY() };
					// find which side is closest
					int[] offsets = { Math.abs(pointRect.top - touchY[0]), Math.abs(pointRect.right - touchX[0]),
							Math.abs(pointRect.bottom - touchY[0]), Math.abs(pointRect.left - touchX[0]) };
					// Sorting only serves to find the smallest distance; on a tie the checks below
					// prefer top, then right, bottom and left.
					Arrays.sort(offsets);
					int smallest = offsets[0];
					// then point the AutofillBitmap close to that border
					if (smallest == Math.abs(pointRect.top - touchY[0])) {
						touchY[0] = pointRect.top; // move Autofill image with touch
					} else if (smallest == Math.abs(pointRect.right - touchX[0])) {
						touchX[0] = pointRect.right; // move Autofill image with touch
					} else if (smallest == Math.abs(pointRect.bottom - touchY[0])) {
						touchY[0] = pointRect.bottom; // move Autofill image with touch
					} else if (smallest == Math.abs(pointRect.left - touchX[0])) {
						touchX[0] = pointRect.left; // move Autofill image with touch
					}
					// Clamping handles touches outside the rectangle: a touch at (150, 20) snaps
					// to the top, then x 150 is cut to 100, giving (100, 0).
					if (touchX[0] < pointRect.left) {
						touchX[0] = pointRect.left; // move Autofill image with touch
					} else if (touchX[0] > pointRect.right) {
						touchX[0] = pointRect.right; // move Autofill image with touch
					}
					if (touchY[0] < pointRect.top) {
						touchY[0] = pointRect.top; // move Autofill image with touch
					} else if (touchY[0] > pointRect.bottom) {
						touchY[0] = pointRect.bottom; // move Autofill image with touch
					}
					// then set the draw location based on the touched side
					selection.getSelectionHelper().getAutofillPoint().setPosX(touchX[0]);
					selection.getSelectionHelper().getAutofillPoint().setPosY(touchY[0]);
					Rect aRect = selection.getSelectionHelper().getAutofillPoint().getBounds();
					c.drawBitmap(autofillBitmap, offsetX + (aRect.left - scrollX), offsetY + (aRect.top - scrollY), null);
					// Marks a relayout for the next drawHandles call after the point was moved
					// here.
					dirty = true;
				}
			}
		}
	}
}
