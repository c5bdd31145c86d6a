/*
 * Collects freehand ink strokes in page coordinates and draws them over the page. onTouchEvent
 * starts a point list on ACTION_DOWN and appends each event's page point. On ACTION_UP it closes
 * the stroke into drawingPaths and notifies rv.onDrawingPath; before that, a stroke whose bounding
 * box is under MIN_FREEHAND_SIZE in both width and height is swapped for a fixed small loop. draw
 * converts the points to screen coordinates, smoothing finished strokes with quadratic curves and
 * joining the stroke in progress with straight lines. cancel discards both the finished strokes
 * and the one in progress.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public class FreehandTool extends ObjectSelector {

	// by default 3 pixels around the points
	private static final int MIN_FREEHAND_SIZE = 9;
	private Vector<XYPoint> drawingPoints;
	private Vector<Vector<XYPoint>> drawingPaths = new Vector<Vector<XYPoint>>();

	FreehandTool(RenderView rv) {
		super(rv);
	}

	@Override
	public int type() {
		return 3;
	}

	Vector<XYPoint> getDrawingPoints() {
		return drawingPoints;
	}

	Vector<Vector<XYPoint>> getDrawingPaths() {
		return drawingPaths;
	}

	@Override
	public boolean isEmpty() {
		return drawingPoints == null && drawingPaths.isEmpty();
	}

	@Override
	public void cancel(boolean clearSelection) {
		drawingPaths.clear();
		drawingPoints = null;
		super.cancel(clearSelection);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events before any ACTION_DOWN are ignored because drawingPoints is null, yet they
		// are still reported as consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			drawingPoints = new Vector<XYPoint>();
			state = 1;
		}
		if (drawingPoints != null) {
			RenderState curState = rv.getRenderState();
			Point pagePoint = rv.getPagePoint(curState.pageNum, event);
			XYPoint xyPoint = new XYPoint(pagePoint.x, pagePoint.y);
			drawingPoints.addElement(xyPoint);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				state = 1;
				// bbox cannot be null here because a point was just added.
				XYRect bbox = getDrawingPointsBBox();
				if (bbox != null) {
					// replace a tiny stroke with a small loop around its center
					if (bbox.width < MIN_FREEHAND_SIZE && bbox.height < MIN_FREEHAND_SIZE) {
						drawingPoints.clear();
						// Example: a tap at (100, 100) gives a 0x0 box and ptSize 3, so the points
						// circle the square with corners (97, 97) and (103, 103) and end at (100,
						// 100).
						int xCenter = bbox.x + (bbox.width / 2);
						int yCenter = bbox.y + (bbox.height / 2);
						int ptSize = MIN_FREEHAND_SIZE / 3;
						drawingPoints.addElement(new XYPoint(xCenter, yCenter + ptSize));
						drawingPoints.addElement(new XYPoint(xCenter + ptSize, yCenter + ptSize));
						drawingPoints.addElement(new XYPoint(xCenter + ptSize, yCenter));
						drawingPoints.addElement(new XYPoint(xCenter + ptSize, yCenter - ptSize));
						drawingPoints.addElement(new XYPoint(xCenter, yCenter - ptSize));
						drawingPoints.addElement(new XYPoint(xCenter - ptSize, yCenter - ptSize));
						drawingPoints.addElement(new XYPoint(xCenter - ptSize, yCenter));
						drawingPoints.addElement(new XYPoint(xCenter - ptSize, yCenter + ptSize));
						drawingPoints.addElement(new XYPoint(xCenter, yCenter + ptSize));
						drawingPoints.addElement(new XYPoint(xCenter + ptSize, yCenter + ptSize));
						drawingPoints.addElement(new XYPoint(xCenter + ptSize, yCenter));
						drawingPoints.addElement(new XYPoint(xCenter + ptSize, yCenter - ptSize));
						drawingPoints.addElement(new XYPoint(xCenter, yCenter - ptSize));
						drawingPoints.addElement(new XYPoint(xCenter - 1, yCenter - 1));
						drawingPoints.addElement(new XYPoint(xCenter - 1, yCenter));
						drawingPoints.addElement(new XYPoint(xCenter, yCenter));
					}
					drawingPaths.addElement(drawingPoints);
					drawingPoints = null;
					rv.onDrawingPath(this);
				}
			}
			rv.invalidate();
		}
		return true;
	}

	public void draw(Canvas canvas) {
		if (!drawingPaths.isEmpty() || drawingPoints != null) {
			RenderState curState = rv.getRenderState();
			Path path = new Path();
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(rv.getFreehandColor());
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// Width is multiplied by the render's device-to-user DPI ratio, so it follows the
			// current render scale.
			paint.setStrokeWidth(rv.getFreehandWidth() * //
					curState.rc.hDevDPI / curState.rc.hUserDPI);
			// Each point serves as a control point and each curve ends midway to the next point,
			// e.g. (0,0),(10,0),(10,10) give quadTo to (5,0), quadTo to (10,5), then a line to
			// (10,10); a one-point stroke only moves the pen.
			for (Vector<XYPoint> pp : drawingPaths) {
				Point old = null;
				int size = pp.size();
				XYPoint pt = pp.elementAt(0);
				Point start = rv.getScreenPoint(curState.pageNum, pt.x, pt.y);
				int x1 = start.x, y1 = start.y;
				path.moveTo(x1, y1);
				for (int j = 1; j < size; j++) {
					pt = pp.elementAt(j);
					Point pt2 = rv.getScreenPoint(curState.pageNum, pt.x, pt.y);
					int x2 = (x1 + pt2.x) / 2;
					int y2 = (y1 + pt2.y) / 2;
					path.quadTo(x1, y1, x2, y2);
					old = pt2;
					x1 = pt2.x;
					y1 = pt2.y;
				}
				if (old != null)
					path.lineTo(x1, y1);
				canvas.drawPath(path, paint);
				// Rewinding lets the same Path be reused for the next stroke and for the stroke in
				// progress.
				path.rewind();
			}
			if (drawingPoints != null) {
				boolean first = true;
				for (XYPoint pt : drawingPoints) {
					Point p = rv.getScreenPoint(curState.pageNum, pt.x, pt.y);
					if (first) {
						path.moveTo(p.x, p.y);
						first = false;
					} else {
						path.lineTo(p.x, p.y);
					}
				}
				canvas.drawPath(path, paint);
			}
		}
	}

	/**
	 * Width and height are max minus min, so a single point yields a 0x0 box; an empty list yields
	 * null.
	 */
	XYRect getDrawingPointsBBox() {
		XYRect res = null;
		if (!drawingPoints.isEmpty()) {
			int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
			for (XYPoint p : drawingPoints) {
				if (minX > p.x) {
					minX = p.x;
				}
				if (minY > p.y) {
					minY = p.y;
				}
				if (maxX < p.x) {
					maxX = p.x;
				}
				if (maxY < p.y) {
					maxY = p.y;
				}
			}
			res = new XYRect(minX, minY, maxX - minX, maxY - minY);
		}
		return res;
	}
}
