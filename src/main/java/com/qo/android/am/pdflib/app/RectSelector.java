/*
 * Lets the user drag out a rectangle, oval, line or arrow on the current page of a RenderView,
 * holding start and end points in page coordinates. onTouchEvent sets the start on the first
 * press, updates the end point and redraws on moves, and on release reports the finished shape to
 * the listener; later presses only change state. draw turns the points into screen coordinates and
 * paints the shape, while getRect returns its page rectangle padded for the border.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.render.XYRect;

public class RectSelector extends ObjectSelector
{
	public interface OnSelectedListener
	{
		public void onSelected(RectSelector rs);
	}

    final static public int RECTANGLE = 0;
	final static public int OVAL = 1;
	final static public int LINE = 2;
	final static public int ARROW = 3;

	private PointF prevPoint;
	private Point maxDevPt;
	private OnSelectedListener listener;

	private int shape;
	private float borderWidth;
	private int borderColor;
	private int fillColor;
	private Point startPoint;
	private Point endPoint;

	RectSelector(RenderView rv, int shape, float borderWidth, int borderColor,
		int fillColor, OnSelectedListener listener)
	{
		super(rv);
		this.shape = shape;
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
		this.fillColor = fillColor;
		// Computed once here; withinPage checks every touch point against it.
		maxDevPt = calcMaxPoint();
		this.listener = listener;
	}

	public int type()
	{
		return 2;
	}

	XYRect getRect()
	{
		XYRect rect = getXYRect();
		if (shape == RECTANGLE || shape == OVAL)
		{
			// add extra rectangle space to account for border width, if any
			int offset = (int)(borderWidth * 4.1666665F / 2);
        	if (rect.width >= 0)
        	{
				rect.x -= offset;
				rect.width += offset * 2;
			}
			else
			{
				rect.x += offset;
				rect.width -= offset * 2;
			}
        	if (rect.height >= 0)
        	{
				rect.y -= offset;
				rect.height += offset * 2;
			}
			else
			{
				rect.y += offset;
				rect.height -= offset * 2;
			}
		}
		return rect;
	}

	public boolean isEmpty()
	{
		// Both points are needed; a press with no in-page drag or release leaves endPoint null.
		return (startPoint == null || endPoint == null);
	}

    public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{	// get the starting point for the selection anchor, and the first border edge
			// Only the first press sets the anchor; a press outside the page leaves startPoint
			// null so the first in-page move sets it.
			if (startPoint == null)
			{
				prevPoint = new PointF(event.getX(), event.getY());
				Point curPoint = rv.getPagePoint(rv.getRenderState().pageNum, event);
				if (withinPage(curPoint))
				{
					startPoint = curPoint;
				}
				state = 3;
			}
			else
			{	// change to MODIFY state with the next selection
				// State 4 makes the release below skip updating the end point and notifying the
				// listener.
				state = 4;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {	// update border endpoint
			// Moves that isNewPoint rejects are ignored; prevPoint tracks screen coordinates, not
			// page ones.
			if (isNewPoint(prevPoint.x, prevPoint.y, event.getX(), event.getY()))
			{
				prevPoint.set(event.getX(), event.getY());
				Point curPoint = rv.getPagePoint(rv.getRenderState().pageNum, event);
				if (withinPage(curPoint))
				{
					if (startPoint == null)
					{
						startPoint = curPoint;
					}
					endPoint = curPoint;
				}
            	rv.invalidate();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{	// if not a MODIFY selection then update final active selection point
			if (state != 4 && startPoint != null)
			{
				Point curPoint = rv.getPagePoint(rv.getRenderState().pageNum, event);
				if (withinPage(curPoint))
				{
					endPoint = curPoint;
				}
				// The listener is notified only once both points exist.
				if (listener != null && endPoint != null)
				{
					listener.onSelected(this);
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			state = 4;
		}
		// the event is consumed while the selection is being captured
		return (state & 2) != 0;
    }

	protected boolean withinPage(Point point)
	{
		// Both bounds are inclusive.
		return (point.x >= 0 && point.x <= maxDevPt.x
			&& point.y >= 0 && point.y <= maxDevPt.y);
	}

	public void draw(Canvas canvas)
	{
		if (startPoint != null && endPoint != null)
		{
			RenderState rs = rv.getRenderState();
			Paint paint = new Paint();
			// The stroke is scaled from user to device DPI and never drops below one pixel.
			paint.setStrokeWidth(Math.max(1,
				borderWidth * 4.1666665F * rs.rc.hDevDPI / rs.rc.hUserDPI));

			int pageNum = rv.getRenderState().pageNum;
			if (shape == RECTANGLE || shape == OVAL)
			{
				XYRect xyRect = getXYRect();
				Rect rect = rv.getScreenRect(pageNum, xyRect);
				// The fill is drawn before the border so the border stays on top; a fillColor of 0
				// skips the fill.
				if (fillColor != 0)
				{	// first draw the filled shape without the borders
					paint.setColor(fillColor);
					paint.setStyle(Paint.Style.FILL);
					if (shape == RECTANGLE)
					{
						canvas.drawRect(rect, paint);
					}
					else
					{
						canvas.drawOval(new RectF(rect), paint);
					}
				}
				// draw shape border
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(borderColor);
				if (shape == RECTANGLE)
				{
					canvas.drawRect(rect, paint);
				}
				else
				{
					canvas.drawOval(new RectF(rect), paint);
				}
			}
			else if (shape == LINE || shape == ARROW)
			{
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(borderColor);
				Point startPt = rv.getScreenPoint(pageNum, startPoint.x, startPoint.y);
				Point endPt = rv.getScreenPoint(pageNum, endPoint.x, endPoint.y);
				// LINE and ARROW both draw one straight segment between the two screen points.
				canvas.drawLine(startPt.x, startPt.y, endPt.x, endPt.y, paint);
			}
		}
	}

	protected XYRect getXYRect()
	{
		// Adds 1 because both end points are inclusive: a drag from (10,10) to (12,15) gives width
		// 3 and height 6, and one back to (5,5) gives -4 and -4. Both points must be non-null.
		return new XYRect(
			startPoint.x,
			startPoint.y,
			endPoint.x - startPoint.x + 1,
			endPoint.y - startPoint.y + 1);
	}
}
