/*
 * Edits one selected annotation through a working rectangle in page coordinates and a list of
 * handles built from it. On touch down, hitTest picks the active handle and records the start
 * point in prevDevPt. Each move clips the point to the page and hands it to updateRect, which
 * resizes or shifts the rectangle, repositions the handles, advances prevDevPt and writes the
 * rectangle back to the annotation. Touch up then opens the delete dialog or saves the change.
 * Subclasses override handle creation, hit testing, rectangle updates and drawing for particular
 * annotation kinds.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.qo.android.a.a;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;

class AnnotSelector$AnnotDecorator {
	protected static final int RECT_MIN_DIM = 20;

	/**
	 * Set by any handled move and cleared on touch up or cancel; onTouchUp saves only when it is
	 * true.
	 */
	protected boolean resizedOrMoved;
	protected XYRect devRect;
	protected RenderView rv;
	/**
	 * Last page point of the current drag, first set by hitTest. Move deltas are measured from it,
	 * so updateRect needs an earlier touch down that hit.
	 */
	protected Point prevDevPt;
	protected Point maxDevPt; // Size of the page on which annot resides
	protected PdfAnnot annot;
	/**
	 * Raw screen coordinates of the last handled event, read by AnnotSelector through getPrevX and
	 * getPrevY to decide whether a move is a new point.
	 */
	protected PointF prevScreenPt;
	protected ArrayList<AnnotSelector$ActionHandle> handles;
	/**
	 * Null when no drag is in progress; every touch handler checks it before acting.
	 */
	protected AnnotSelector$ActionHandle activeHandle;
	protected boolean useGraphicHandles;
	final AnnotSelector selector;

	AnnotSelector$AnnotDecorator(AnnotSelector selector, RenderView rv, PdfAnnot annot) {
		this.selector = selector;
		this.annot = annot;
		this.rv = rv;
		useGraphicHandles = true;
		useGraphicHandles = false;
		Log.d("AnnotDecorator", "ctor: devRect.y=" + annot.getDevRect().y);
		devRect = new XYRect(annot.getDevRect());
		// Page extent that clipToPage and the resize cases clamp to.
		maxDevPt = selector.calcMaxPoint();
		prevScreenPt = new PointF();
		// Called from the constructor, so an override runs before the subclass's own fields are
		// initialised.
		handles = createActionHandles();
		activeHandle = null;
	}

	protected ArrayList<AnnotSelector$ActionHandle> createActionHandles() {
		ArrayList<AnnotSelector$ActionHandle> list = new ArrayList<AnnotSelector$ActionHandle>();

		// Graphic mode puts a centre move handle on devRect itself, plus resize handles at all
		// eight edge and corner positions.
		if (useGraphicHandles) {
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_MIDDLE_CENTER, AnnotSelector$ActionHandle.ACTION_MOVE, devRect, null));
			for (int position = AnnotSelector$ActionHandle.POS_X1Y1; position <= AnnotSelector$ActionHandle.POS_X2; position++)
				list.add(new AnnotSelector$ActionHandle(selector, rv , position, AnnotSelector$ActionHandle.ACTION_RESIZE, devRect, null));
		} else {
			// Bitmap mode places handles on the rectangle returned by makeScalarRect. A centre
			// handle with ACTION_NONE only marks the body as hit; drag_point resize handles sit at
			// top-left and bottom-right, a delete_point handle at top-right and a move_point
			// handle at bottom-centre.
			XYRect rect = annot.makeScalarRect(devRect);

			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_MIDDLE_CENTER, AnnotSelector$ActionHandle.ACTION_NONE, rect, null));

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
	/**
	 * Largest handle radius in page units, measured against devRect with isotropy off; hitTest
	 * doubles it to get its search margin.
	 */
	protected int calcMaxRadius() {
		int maxRadius = 0;
		for (AnnotSelector$ActionHandle h : handles) {
			int radius = h.getDevRadius(devRect, false);
			maxRadius = (maxRadius < radius) ? radius : maxRadius;
		}
		return maxRadius;
	}
	protected void updateActionHandles() {
		XYRect rect = annot.makeScalarRect(devRect);
		for (AnnotSelector$ActionHandle h : handles)
			h.updatePoint(rect);
	}
	protected void cancel() {
	}
	/**
	 * A hit on the ACTION_NONE body handle still sets activeHandle, so AnnotSelector sees a handle
	 * as active, but the event is reported as unhandled.
	 */
	protected boolean onTouchDown(Point pt, MotionEvent event) {
		boolean handled;
		activeHandle = hitTest(pt.x, pt.y);
		prevScreenPt = new PointF(event.getX(), event.getY());
		handled = activeHandle != null  &&  activeHandle.getAction() != AnnotSelector$ActionHandle.ACTION_NONE;
		return handled;
	}
	protected boolean onTouchMove(Point pt, MotionEvent event) {
		boolean handled;
		handled = activeHandle != null  &&  activeHandle.getAction() != AnnotSelector$ActionHandle.ACTION_NONE;
		if (handled) {
			resizedOrMoved = true;
			// The point is clamped to the page first, so no resize can pull an edge off the page.
			clipToPage(pt);
			updateRect(pt);
			prevScreenPt.set(event.getX(), event.getY());
		}
		return handled;
	}
	/**
	 * A delete handle opens the confirmation dialog; otherwise the group is saved only if
	 * something changed. Drag state is cleared in every case.
	 */
	protected boolean onTouchUp(Point pt, MotionEvent event) {
		boolean handled;
		handled = activeHandle != null  &&  activeHandle.getAction() != AnnotSelector$ActionHandle.ACTION_NONE;
		if (handled) {
			if (activeHandle.getAction() == AnnotSelector$ActionHandle.ACTION_DELETE)
				rv.showAnnotDeleteDialog(annot);
			else if (resizedOrMoved)
				rv.asr.save(annot.getGroupNum(), 0);
		}
		activeHandle = null;
		resizedOrMoved = false;
		return handled;
	}
	protected boolean onTouchCancel() {
		boolean handled;
		handled = activeHandle != null  &&  activeHandle.getAction() != AnnotSelector$ActionHandle.ACTION_NONE;
		activeHandle = null;
		resizedOrMoved = false;
		return handled;
	}
	protected void onPinchZoom() {
	}
	public boolean isEditing() {
		return false;
	}
	protected boolean isHandleActive() {
		return (activeHandle != null);
	}
	float getPrevX() {
		return prevScreenPt.x;
	}
	float getPrevY() {
		return prevScreenPt.y;
	}
	void setMoveThreshold() {
		selector.moveThreshold = 0;
	}
	protected int getSoftKeyboardSize() {
		return 0;
	}
	protected void onConfigurationChanged(Configuration newConfig) {
	}
	/**
	 * Only points inside devRect grown by twice the largest handle radius can hit. The first
	 * centre handle is taken as a fallback with no distance check. Every other handle at or within
	 * the current limit replaces it and tightens the limit, so the nearest wins and ties go to the
	 * later handle. With radius 10 the limit starts at 20; handles at 15 and then 8 leave the one
	 * at 8.
	 */
	protected AnnotSelector$ActionHandle hitTest(int x, int y) {
		AnnotSelector$ActionHandle handle = null;
		int d = calcMaxRadius() << 1;
		if (contains(x, y, d)) {
			// Records the drag origin; the first move delta is measured from here.
			prevDevPt = new Point(x, y);
			for (AnnotSelector$ActionHandle h : handles) {
				if (handle == null   &&   h.getPosition() == AnnotSelector$ActionHandle.POS_MIDDLE_CENTER) {
					handle = h;
					continue;
				}
				int distance = h.distance(x, y);
				if (d < distance)
					continue;
				d = distance;
				handle = h;
			}
		}
		return handle;
	}
	/**
	 * Handles negative width and height, where the rectangle extends left or up from x, y. For
	 * example x 100 with width -30 spans 71 to 100, widened by delta on each side.
	 */
	protected boolean contains(int x, int y, int delta) {
		return (devRect.width >= 0 ? (x >= (devRect.x - delta) && x <= (devRect.x + devRect.width - 1 + delta)) :
		                             (x >= (devRect.x + devRect.width + 1 - delta) && x <= (devRect.x + delta)))
				   &&
			   (devRect.height >= 0 ? (y >= (devRect.y - delta) && y <= (devRect.y + devRect.height - 1 + delta)) :
			                          (y >= (devRect.y + devRect.height + 1 - delta) && y <= (devRect.y + delta)));
	}
	/**
	 * Reloads the rectangle from the annotation and grows any side below the minimum around its
	 * centre. Width 10 with a minimum of 20 gives d 10, so x moves left by 5 and width becomes 20.
	 */
	protected void refreshRect() {
		devRect = new XYRect(annot.getDevRect());
		if (devRect.width < getMinRectSize()) {
			int d = getMinRectSize() - devRect.width;
			devRect.x -= d/2;
			devRect.width += d;
		}
		if (devRect.height < getMinRectSize()) {
			int d = getMinRectSize() - devRect.height;
			devRect.y -= d/2;
			devRect.height += d;
		}
	}
	/**
	 * Each resize case keeps the opposite edge fixed and leaves at least getMinRectSize. Edges
	 * moving left or up stop at 0; edges moving right or down stop at maxDevPt. The variable left
	 * holds x + width - 1. For top-left with x 50, width 100 and minimum 20, that is 149, so a
	 * touch at x 140 is held at 129 and width becomes 21.
	 */
	protected void updateRect(Point pt) {
		if (activeHandle != null) {
			if (activeHandle.getAction() == AnnotSelector$ActionHandle.ACTION_RESIZE) {
				int left, bottom;
				switch (activeHandle.getPosition()) {
				case AnnotSelector$ActionHandle.POS_MIDDLE_CENTER:
					int dx = pt.x - prevDevPt.x;
					int dy = pt.y - prevDevPt.y;
					devRect.x += dx;
					devRect.y += dy;
					clipToPage(devRect);
					break;
				case AnnotSelector$ActionHandle.POS_X1Y1: // Top-left
					left = devRect.x + devRect.width - 1;
					bottom = devRect.y + devRect.height - 1;
					devRect.x = Math.max(0, Math.min(left - getMinRectSize(), pt.x));
					devRect.y = Math.max(0, Math.min(bottom - getMinRectSize(), pt.y));
					devRect.width = left - devRect.x + 1;
					devRect.height = bottom - devRect.y + 1;
					break;
				case AnnotSelector$ActionHandle.POS_X1: // Left edge
					left = devRect.x + devRect.width - 1;
					devRect.x = Math.max(0, Math.min(left - getMinRectSize(), pt.x));
					devRect.width = left - devRect.x + 1;
					break;
				case AnnotSelector$ActionHandle.POS_X1Y2: // Bottom-left
					left = devRect.x + devRect.width - 1;
					devRect.x = Math.max(0, Math.min(left - getMinRectSize(), pt.x));
					devRect.height = Math.min(maxDevPt.y,
												Math.max(devRect.y + getMinRectSize(), pt.y)) - devRect.y + 1;
					devRect.width = left - devRect.x + 1;
					break;
				case AnnotSelector$ActionHandle.POS_Y1: // Top edge
					bottom = devRect.y + devRect.height - 1;
					devRect.y = Math.max(0, Math.min(bottom - getMinRectSize(), pt.y));
					devRect.height = bottom - devRect.y + 1;
					break;
				case AnnotSelector$ActionHandle.POS_Y2: // Bottom edge
					// Bottom is clamped between y + minimum and maxDevPt.y; height is inclusive,
					// hence the + 1.
					devRect.height = Math.min(maxDevPt.y,
												Math.max(devRect.y + getMinRectSize(), pt.y)) - devRect.y + 1;
					break;
				case AnnotSelector$ActionHandle.POS_X2Y1: // Top-right
					bottom = devRect.y + devRect.height - 1;
					devRect.width = Math.min(maxDevPt.x,
												Math.max(devRect.x + getMinRectSize(), pt.x)) - devRect.x + 1;
					devRect.y = Math.max(0, Math.min(bottom - getMinRectSize(), pt.y));
					devRect.height = bottom - devRect.y + 1;
					break;
				case AnnotSelector$ActionHandle.POS_X2: // Right edge
					devRect.width = Math.min(maxDevPt.x,
												Math.max(devRect.x + getMinRectSize(), pt.x)) - devRect.x + 1;
					break;
				case AnnotSelector$ActionHandle.POS_X2Y2: // Bottom-right
					devRect.width = Math.min(maxDevPt.x,
												Math.max(devRect.x + getMinRectSize(), pt.x)) - devRect.x + 1;
					devRect.height = Math.min(maxDevPt.y,
												Math.max(devRect.y + getMinRectSize(), pt.y)) - devRect.y + 1;
					break;
				default:
					break;
				} // switch()
			} else if (activeHandle.getAction() == AnnotSelector$ActionHandle.ACTION_MOVE) {
				int dx = pt.x - prevDevPt.x;
				int dy = pt.y - prevDevPt.y;
				devRect.x += dx;
				devRect.y += dy;
				clipToPage(devRect);
			}
		}
		// After any change the handles are repositioned and prevDevPt advances, so the next delta
		// is incremental; then the annotation receives devRect.
		updateActionHandles();
		prevDevPt.x = pt.x;
		prevDevPt.y = pt.y;
		updateAnnotRect(devRect);
	}
	/**
	 * Writes the devRect field to the annotation.
	 */
	protected void updateAnnotRect(XYRect rect) {
		annot.setDevRect(devRect);
	}
	/**
	 * At least 20, or twice the border width when that is larger: a border of 15 gives 30.
	 */
	protected int getMinRectSize() {
		return Math.max(20, annot.getBorderWidth() << 1);
	}
	protected void clipToPage(Point pt) {
		if (pt.x < 0)
			pt.x = 0;
		if (pt.y < 0)
			pt.y = 0;
		if (pt.x > maxDevPt.x)
			pt.x = maxDevPt.x;
		if (pt.y > maxDevPt.y)
			pt.y = maxDevPt.y;
	}
	/**
	 * Near edges are clamped before far edges, so for a rectangle wider than the page the far-edge
	 * step runs last and decides x. With maxDevPt.x 600, x 560 and width 60, 620 exceeds 600, so x
	 * becomes 541 and the right edge lands at 600.
	 */
	protected void clipToPage(XYRect r) {
		if (r.x < 0)
			r.x = 0;
		if (r.y < 0)
			r.y = 0;
		if (r.x + r.width > maxDevPt.x)
			r.x = maxDevPt.x - r.width + 1;
		if (r.y + r.height > maxDevPt.y)
			r.y = maxDevPt.y - r.height + 1;
	}
	/**
	 * Graphic mode shades the rectangle in translucent black. It converts the inclusive extent by
	 * subtracting 1 from width and height and pulls in one pixel when the annotation has a border.
	 * Otherwise the object_selction nine-patch frame is drawn around the rectangle grown by
	 * QO_OFFSET pixels.
	 */
	protected void draw(Canvas canvas) {
		if (useGraphicHandles) {
			XYRect r = new XYRect(devRect);
			r.width--;
			r.height--;
			Rect screenRect = rv.getScreenRect(annot.getPageNum(), r);
			if (annot.getBorderWidth() > 0)
				screenRect.inset(1, 1);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(96);
			canvas.drawRect(screenRect, paint);
		} else {
			NinePatchDrawable drawable = (NinePatchDrawable)rv.getResources().getDrawable(a.a("object_selction"));
			Rect rect = rv.getScreenRect(annot.getPageNum(), devRect);
			int offset = AnnotSelector$ActionHandle.QO_OFFSET;
			rect.inset(-offset, -offset);
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
	}
	/**
	 * Subtracts 1 from width and height to turn the inclusive extent into corner coordinates
	 * before mapping to screen, and sizes drawn handles isotropically.
	 */
	protected void drawHandles(Canvas canvas) {
		XYRect rect = new XYRect(devRect);
		rect.width--;
		rect.height--;
		drawHandles(canvas, rv.getScreenRect(annot.getPageNum(), rect), true);
	}
	protected void drawHandles(Canvas canvas, Rect screenRect, boolean useScreenIsotropy) {
		for (AnnotSelector$ActionHandle h : handles)
			h.draw(canvas, screenRect, useScreenIsotropy);
	}
}
