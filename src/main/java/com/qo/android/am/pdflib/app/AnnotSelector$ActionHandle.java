/*
 * One handle on a selected annotation's rectangle. It pairs a position code with an action code
 * and derives its anchor point, in page coordinates, from that rectangle. A decorator creates the
 * handles, calls updatePoint whenever its rectangle changes, uses getDevRadius and distance for
 * hit testing, and calls draw each frame. A handle with a bitmap draws the image pushed slightly
 * outward from its anchor; one without draws a stroked ring and a filled disc, sized from the
 * screen DPI and the annotation's screen size.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.render.XYRect;

class AnnotSelector$ActionHandle {
	/**
	 * Used as a divisor of the screen DPI, not as a pixel radius: at 240 DPI the drawn radius is
	 * at most 240 / 24 = 10.
	 */
	private static final int SELECTION_HANDLE_RADIUS = 24;
	/**
	 * Screen-pixel distance by which bitmap handles are pushed outward and by which the nine-patch
	 * selection frame is grown.
	 */
	protected static final int QO_OFFSET = 4;
	/**
	 * Position codes POS_X1Y1 through POS_X2 cover the contiguous range 1 to 8, which
	 * createActionHandles loops over; 0 is the centre.
	 */
	protected static final int POS_X1Y1 = 1;
	protected static final int POS_X1Y2 = 4;
	protected static final int POS_X2Y2 = 2;
	protected static final int POS_X2Y1 = 3;
	protected static final int POS_X1 = 7;
	protected static final int POS_X2 = 8;
	protected static final int POS_Y1 = 5;
	protected static final int POS_Y2 = 6;
	protected static final int POS_MIDDLE_CENTER = 0;
	protected static final int POS_NONE = -1;
	protected static final int ACTION_NONE = 0;
	protected static final int ACTION_RESIZE = 1;
	protected static final int ACTION_MOVE = 2;
	protected static final int ACTION_DELETE = 3;
	protected int startColor;
	protected int endColor;
	protected int borderColor;
	final AnnotSelector selector;

	protected RenderView rv;
	/**
	 * action decides what a drag on this handle does in the decorator; position fixes both the
	 * anchor point and the offset direction.
	 */
	protected int action, position;
	protected Point devPoint;
	protected Bitmap bitmap;

	AnnotSelector$ActionHandle(AnnotSelector selector, RenderView r, int pos, int act, XYRect devRect,
			Bitmap bmp) {
		this.selector = selector;
		this.rv = r;
		this.position = pos;
		this.action = act;
		this.bitmap = bmp;
		devPoint = calcPoint(devRect);
		assignColors();
	}

	int getPosition() {
		return position;
	}

	int getAction() {
		return action;
	}

	void assignColors() {
		startColor = 0;
		endColor = 0;
		borderColor = 0;
	}

	/**
	 * Right and bottom use width - 1 and height - 1 because the extent is inclusive: x 10 with
	 * width 40 gives a right anchor at 49 and a centre at 30. Any other position code yields null.
	 */
	protected Point calcPoint(XYRect devRect) {
		Point p;
		switch (position) {
		case POS_X1Y1: // Top-left
			p = new Point(devRect.x, devRect.y);
			break;
		case POS_X2Y1: // Top-right
			p = new Point(devRect.x + devRect.width - 1, devRect.y);
			break;
		case POS_X1Y2: // Bottom-left
			p = new Point(devRect.x, devRect.y + devRect.height - 1);
			break;
		case POS_X2Y2: // Bottom-right
			p = new Point(devRect.x + devRect.width - 1, devRect.y
					+ devRect.height - 1);
			break;
		case POS_X1: // Left-center
			p = new Point(devRect.x, devRect.y + devRect.height / 2);
			break;
		case POS_X2: // Right-center
			p = new Point(devRect.x + devRect.width - 1, devRect.y
					+ devRect.height / 2);
			break;
		case POS_Y1: // Top-center
			p = new Point(devRect.x + devRect.width / 2, devRect.y);
			break;
		case POS_Y2: // Bottom-center
			p = new Point(devRect.x + devRect.width / 2, devRect.y
					+ devRect.height - 1);
			break;
		case POS_MIDDLE_CENTER: // Center
			p = new Point(devRect.x + devRect.width / 2, devRect.y
					+ devRect.height / 2);
			break;
		default:
			p = null;
			break;
		}
		return p;
	}

	void updatePoint(XYRect devRect) {
		devPoint = calcPoint(devRect);
	}

	/**
	 * Shifts the screen point in place by QO_OFFSET pixels away from the rectangle on each axis
	 * the handle sits on. Corner bitmaps move diagonally, edge bitmaps move along one axis, and
	 * the centre stays put.
	 */
	protected void offsetScreenPoint(Point screenDevPoint) {
		int deltaX = 0, deltaY = 0;
		switch (position) {
		case POS_X1Y1: // Top-left
			deltaX = -QO_OFFSET;
			deltaY = -QO_OFFSET;
			break;
		case POS_X2Y1: // Top-right
			deltaX = +QO_OFFSET;
			deltaY = -QO_OFFSET;
			break;
		case POS_X1Y2: // Bottom-left
			deltaX = -QO_OFFSET;
			deltaY = +QO_OFFSET;
			break;
		case POS_X2Y2: // Bottom-right
			deltaX = +QO_OFFSET;
			deltaY = +QO_OFFSET;
			break;
		case POS_X1: // Left-center
			deltaX = -QO_OFFSET;
			break;
		case POS_X2: // Right-center
			deltaX = +QO_OFFSET;
			break;
		case POS_Y1: // Top-center
			deltaY = -QO_OFFSET;
			break;
		case POS_Y2: // Bottom-center
			deltaY = +QO_OFFSET;
			break;
		case POS_MIDDLE_CENTER: // Center
		}
		screenDevPoint.x += deltaX;
		screenDevPoint.y += deltaY;
	}

	/**
	 * Converts the screen radius into page units by mapping a square of that side from screen to
	 * page and taking its width, so hit testing in page coordinates matches the drawn size at any
	 * zoom.
	 */
	protected int getDevRadius(XYRect devRect, boolean useScreenIsotropy) {
		int pageNum = rv.getRenderState().pageNum;
		Rect screenRect = rv.getScreenRect(pageNum, devRect);
		int screenRadius = getScreenRadius(screenRect, useScreenIsotropy);
		XYRect radialRect = new XYRect(0, 0, screenRadius, screenRadius);
		Rect pageRect = rv.getPageRect(pageNum, radialRect);
		return pageRect.width();
	}

	/**
	 * A bitmap handle uses half its larger side, so a 48 by 40 image gives 24. Otherwise the
	 * radius is DPI / 24, capped at a quarter of the shorter screen side (isotropic) or the longer
	 * side, and never below 1. At 240 DPI over a 30 by 100 rectangle, isotropic gives min(10, 7) =
	 * 7.
	 */
	protected int getScreenRadius(Rect screenRect, boolean useScreenIsotropy) {
		int screenRadius;
		Bitmap bm = bitmap;
		if (bm != null) {
			screenRadius = Math.max(bm.getWidth(), bm.getHeight()) / 2;
		} else {
			screenRadius = SELECTION_HANDLE_RADIUS;
			screenRadius = Math.max(
								1,
								Math.min(rv.getScreenDPI() / screenRadius,
								useScreenIsotropy ?
									Math.min(Math.abs(screenRect.width()), Math.abs(screenRect.height())) / 4 :
									Math.max(Math.abs(screenRect.width()), Math.abs(screenRect.height())) / 4
								));
		}
		return screenRadius;
	}

	/**
	 * Euclidean distance to the anchor, truncated to int; callers pass page coordinates, the same
	 * space as devPoint.
	 */
	protected int distance(int x, int y) {
		int dx = devPoint.x - x;
		int dy = devPoint.y - y;
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The bitmap is centred on the offset screen point. Without a bitmap only non-centre handles
	 * are drawn, so a centre handle with no bitmap is invisible but can still be hit.
	 */
	void draw(Canvas canvas, Rect screenRect, boolean useScreenIsotropy) {
		Bitmap bm = bitmap;
		if (bm != null) {
			Paint paint = new Paint();
			int halfWidth = bm.getWidth() / 2;
			int halfHeight = bm.getHeight() / 2;
			Point pt = rv.getScreenPoint(rv.getRenderState().pageNum, devPoint.x, devPoint.y);
			offsetScreenPoint(pt);
			canvas.drawBitmap(bm, pt.x - halfWidth, pt.y - halfHeight, paint);
		} else if (position != POS_MIDDLE_CENTER) {
			int screenRadius = getScreenRadius(screenRect, useScreenIsotropy);
			// Serves as the stroke width and as the shadow blur and offset, at least 2 pixels: a
			// radius of 10 gives 2, a radius of 20 gives 4.
			float shadowRadius = Math.max(2, screenRadius / 5f);

			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(endColor);
			fillPaint.setAntiAlias(true);
			Paint strokePaint = new Paint();
			strokePaint.setColor(borderColor);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setShadowLayer(shadowRadius, 0f, shadowRadius, 0xFF888888);
			strokePaint.setStrokeWidth(shadowRadius);
			strokePaint.setAntiAlias(true);

			Point pt = rv.getScreenPoint(rv.getRenderState().pageNum, devPoint.x, devPoint.y);
			fillPaint.setShader(null);
			// The ring's radius grows by half the stroke, so the stroke lies just outside the
			// disc, which is filled afterwards on top.
			canvas.drawCircle(pt.x, pt.y, shadowRadius / 2 + screenRadius, strokePaint);
			canvas.drawCircle(pt.x, pt.y, screenRadius, fillPaint);
		}
	}
}
