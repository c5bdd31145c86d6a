/*
 * Selection for line annotations, where the rectangle stands for a segment from x, y to x + width
 * - 1, y + height - 1, and width or height may be negative. Endpoint handles drag one end through
 * resizeX1Y1 and resizeX2Y2, while the move handle falls back to the base move. Hit testing away
 * from the endpoints defers to the annotation's own shape test. In graphic mode the line snaps to
 * horizontal, vertical or 45 degrees, and the selection is drawn as a thick translucent line.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.a.a;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;

class AnnotSelector$LineDecorator extends AnnotSelector$AnnotDecorator {
	AnnotSelector$LineDecorator(AnnotSelector selector, RenderView rv, PdfAnnot annot) {
		super(selector, rv, annot);
	}

	/**
	 * Graphic mode uses only the centre and the four corner positions 1 to 4. Bitmap mode has no
	 * centre handle, so a touch beyond the search limit of every handle returns no handle.
	 */
	protected ArrayList<AnnotSelector$ActionHandle> createActionHandles() {
		ArrayList<AnnotSelector$ActionHandle> list = new ArrayList<AnnotSelector$ActionHandle>();

		if (useGraphicHandles) {
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_MIDDLE_CENTER, AnnotSelector$ActionHandle.ACTION_MOVE, devRect, null));
			for (int position = AnnotSelector$ActionHandle.POS_X1Y1; position <= AnnotSelector$ActionHandle.POS_X2Y2; position++)
				list.add(new AnnotSelector$ActionHandle(selector, rv, position, AnnotSelector$ActionHandle.ACTION_RESIZE, devRect, null));
		} else {
			XYRect rect = annot.makeScalarRect(devRect);

			Bitmap bitmap = BitmapFactory.decodeResource(rv.getResources(), a.a("drag_point"));
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_X1Y1, AnnotSelector$ActionHandle.ACTION_RESIZE, rect, bitmap));

			Bitmap deleteBitmap = BitmapFactory.decodeResource(rv.getResources(), a.a("delete_point"));
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_X2Y1, AnnotSelector$ActionHandle.ACTION_DELETE, rect, deleteBitmap));

			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_X2Y2, AnnotSelector$ActionHandle.ACTION_RESIZE, rect, bitmap));

			Bitmap moveBitmap = BitmapFactory.decodeResource(rv.getResources(), a.a("move_point"));
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_Y2, AnnotSelector$ActionHandle.ACTION_MOVE, rect, moveBitmap));
		}

		return list;
	}

	protected void updateActionHandles() {
		XYRect scalarRect = annot.makeScalarRect(devRect);
		for (AnnotSelector$ActionHandle h : handles)
			h.updatePoint(scalarRect);
	}
	/**
	 * Unlike the base class, enforces no minimum size, since a line may be zero wide or zero high.
	 */
	protected void refreshRect() {
		devRect = new XYRect(annot.getDevRect());
	}
	void setMoveThreshold() {
		selector.moveThreshold = 5;
		selector.moveThreshold = 0;
	}
	/**
	 * In graphic mode, a point inside the grown rectangle but not within delta of either endpoint
	 * is passed to the annotation's own contains test. The result then rests on the line's shape
	 * rather than its bounding box.
	 */
	protected boolean contains(int x, int y, int delta) {
		boolean result = super.contains(x, y, delta);
		if (result  &&  useGraphicHandles &&
				(Math.abs(devRect.x - x) >= delta   ||   Math.abs(devRect.y - y) >= delta)) {
			if (Math.abs(devRect.x + devRect.width - 1 - x) >= delta   ||
				Math.abs(devRect.y + devRect.height - 1 - y) >= delta)
					result = annot.contains(x, y, rv.getRenderState().readMode);
		}
		return result;
	}
	/**
	 * Relies on being called only with an active handle. Endpoint handles change devRect and write
	 * it back here; the move handle takes the base path, which writes it back itself.
	 */
	protected void updateRect(Point pt) {
		if (activeHandle.getAction() != AnnotSelector$ActionHandle.ACTION_MOVE) {
			switch (activeHandle.getPosition()) {
			case AnnotSelector$ActionHandle.POS_X1Y1: // First point
				resizeX1Y1(pt);
				break;
			case AnnotSelector$ActionHandle.POS_X2Y2: // Second point
				resizeX2Y2(pt);
				break;
			default:
				break;
			}
			updateAnnotRect(devRect);
		} else
			super.updateRect(pt);
		updateActionHandles();
	}
	/**
	 * In graphic mode the second end, at right and bottom, stays fixed while the first end follows
	 * the clamped touch, and the angle snap then re-anchors around that fixed end. In bitmap mode
	 * this handle always drags the smaller end on each axis. With x 100 and width -30 the other
	 * end is 69; a touch at 60 makes width -39, so that end lands on 60.
	 */
	private void resizeX1Y1(Point pt) { // First point
		// PRECONDITION: action = ACTION_RESIZE, position = POS_X1Y1
		if (useGraphicHandles) {
			int right = devRect.x + devRect.width - 1;
			int bottom = devRect.y + devRect.height - 1;
			devRect.x = Math.max(0, Math.min(maxDevPt.x, pt.x));
			devRect.y = Math.max(0, Math.min(maxDevPt.y, pt.y));
			devRect.width = right - devRect.x + 1;
			devRect.height = bottom - devRect.y + 1;
			snapLineToAngle(devRect, right, bottom);
		} else {
			if (devRect.width > 0) {
				int left = Math.max(0, Math.min(maxDevPt.x, pt.x));
				devRect.width -= left - devRect.x;
				devRect.x = left;
			} else {
				int right = devRect.x + devRect.width - 1;
				devRect.width += pt.x - right;
			}
			if (devRect.height > 0) {
				int top = Math.max(0, Math.min(maxDevPt.y, pt.y));
				devRect.height += devRect.y - top;
				devRect.y = top;
			} else {
				int bottom = devRect.y + devRect.height - 1;
				devRect.height += pt.y - bottom;
			}
		}
	}
	/**
	 * Mirror of resizeX1Y1. Graphic mode moves the far end and keeps x, y fixed, which the -1
	 * arguments tell snapLineToAngle. Bitmap mode drags the larger end on each axis, moving x
	 * itself when width is negative.
	 */
	private void resizeX2Y2(Point pt) { // Second point
		// PRECONDITION: action = ACTION_RESIZE, position = POS_X2Y2
		if (useGraphicHandles) {
			devRect.width = Math.min(maxDevPt.x, Math.max(0, pt.x)) - devRect.x + 1;
			devRect.height = Math.min(maxDevPt.y, Math.max(0, pt.y)) - devRect.y + 1;
			snapLineToAngle(devRect, -1, -1);
		} else {
			if (devRect.width >= 0) {
				int right = devRect.x + devRect.width - 1;
				devRect.width += pt.x - right;
			} else {
				int left = Math.max(0, Math.min(maxDevPt.x, pt.x));
				devRect.width -= left - devRect.x;
				devRect.x = left;
			}
			if (devRect.height >= 0) {
				int bottom = devRect.y + devRect.height - 1;
				devRect.height += pt.y - bottom;
			} else {
				int top = Math.max(0, Math.min(maxDevPt.y, pt.y));
				devRect.height += devRect.y - top;
				devRect.y = top;
			}
		}
	}
	protected void draw(Canvas canvas) {
		if (useGraphicHandles) {
			int pageNum = annot.getPageNum();
			Point p1 = rv.getScreenPoint(pageNum, devRect.x, devRect.y);
			Point p2 = rv.getScreenPoint(pageNum, devRect.width + devRect.x, devRect.height + devRect.y);
			Rect screenRect = new Rect(p1.x, p1.y, p2.x, p2.y);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			float activeLineWidth = 1.5f * 75; // PT
			RenderState rs = rv.getRenderState();
			activeLineWidth *= (float)rs.rc.hDevDPI / rs.rc.hUserDPI; // PX
			paint.setStrokeWidth(activeLineWidth);
			paint.setAlpha(96);
			canvas.drawLine(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom, paint);
		} else
			super.draw(canvas);
	}
	/**
	 * Passes the endpoints as rectangle corners, which may be reversed, and uses the longer side
	 * when sizing drawn handles.
	 */
	protected void drawHandles(Canvas canvas) {
		int pageNum = annot.getPageNum();
		Point p1 = rv.getScreenPoint(pageNum, devRect.x, devRect.y);
		Point p2 = rv.getScreenPoint(pageNum, devRect.width + devRect.x, devRect.height + devRect.y);
		drawHandles(canvas, new Rect(p1.x, p1.y, p2.x, p2.y), false);
	}
	/**
	 * The tolerance shrinks as device DPI grows relative to user DPI. If the absolute width and
	 * height differ by less than twice the tolerance, both become their average with signs kept,
	 * giving 45 degrees: 100 and 92 with tolerance 10 become 96 each. Otherwise a side shorter
	 * than the tolerance is zeroed, making the line vertical or horizontal. xFix and yFix, when
	 * not -1, re-anchor x or y so the fixed end stays put.
	 */
	private void snapLineToAngle(XYRect rect, int xFix, int yFix) {
		final int ANGLE_TOLERANCE = (int)((float)rv.getRenderState().rc.hUserDPI /
				rv.getRenderState().rc.hDevDPI * 2f * (600f / 144));

		int absWidth = Math.abs(rect.width);
		int absHeight = Math.abs(rect.height);
		if (Math.abs(absWidth - absHeight) < (ANGLE_TOLERANCE << 1)) {
			absWidth = absHeight = (absWidth + absHeight) / 2;
			rect.width = rect.width < 0 ? -absWidth : absWidth;
			rect.height = rect.height < 0 ? -absHeight : absHeight;
			if (xFix != -1)
				rect.x = xFix - rect.width + 1;
			if (yFix != -1)
				rect.y = yFix - rect.height + 1;
		} else if (absWidth < ANGLE_TOLERANCE) {
			// Flattens only when the other side is nonzero, so the line never collapses to a
			// point.
			if (rect.height != 0) {
				rect.width = 0;
				if (xFix != -1)
					rect.x = xFix;
			}
		} else if (absHeight < ANGLE_TOLERANCE) {
			if (rect.width != 0) {
				rect.height = 0;
				if (yFix != -1)
					rect.y = yFix;
			}
		}
	}
}
