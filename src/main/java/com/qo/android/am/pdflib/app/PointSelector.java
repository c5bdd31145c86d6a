package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * <p>
 * PointSelector extends ObjectSelector and provides all needed actions for managing the SELECTED point. The main implementations of the new class are methods to
 * select desired point or to remove current point, etc.
 * </p>
 * <p>
 * In comparison with ObjectSelector this class has Point parameter and OnPointSelectedListener reference to perform more direct actions on specific SELECTED point.
 * </p>
 * 
 * @see ObjectSelector
 */
public class PointSelector extends ObjectSelector
{
	public interface OnPointSelectedListener
	{
		public void onPointSelected(PointSelector selector);
	}

	private Point point;
	private OnPointSelectedListener listener;

	PointSelector(RenderView rv, Point point, OnPointSelectedListener listener)
	{
		super(rv);
		this.point = point;
		this.listener = listener;
	}

	@Override
	public int type()
	{
		return TYPE_POINT;
	}

	// package-private
	Point getPoint()
	{
		return point;
	}

	@Override
	public boolean isEmpty()
	{
		return (point == null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The first press picks the point and takes focus. A press on a selector that already
			// holds a point cancels it, so each selector picks only one point.
			if (point == null)
			{
				point = rv.getPagePoint(rv.getRenderState().pageNum, ev);
				state = FOCUS | SELECTED;
			}
			else
			{
				state = CANCELLED;
			}
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			if (listener != null)
			{
				// The listener runs on every release, including after a cancelling press.
				listener.onPointSelected(this);
			}
		}
		else if (ev.getAction() == MotionEvent.ACTION_CANCEL)
		{
			state = CANCELLED;
		}

		// True only while FOCUS is set; a cancelled selector no longer consumes events.
		return ((state & FOCUS) != 0);
	}
}
