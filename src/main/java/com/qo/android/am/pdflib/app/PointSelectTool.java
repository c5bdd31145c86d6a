/*
 * View tool of type 1 that stores the page point under the first touch-down. It stays idle until
 * that point is set. onTouch reports through bit 2 of the inherited state whether it handled the
 * event.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.view.MotionEvent;

public final class PointSelectTool extends ViewTool
{
	private Point startPoint;

	private android.support.v4.app.l listener;

	@Override
	public final int getType()
	{
		return 1;
	}

	PointSelectTool(RenderView view, Point p, android.support.v4.app.l l)
	{
		super(view);
		startPoint = p;
		listener = null;
	}

	final Point getStartPoint()
	{
		return startPoint;
	}

	@Override
	public final boolean isIdle()
	{
		return startPoint == null;
	}

	@Override
	public final boolean onTouch(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (startPoint == null)
			{
				// The point is converted using the page index in the view's current document
				// state.
				startPoint = view.toPagePoint(view.getDocState().pageIndex, event);
				state = 3;
			}
			else
			{
				// A later touch-down sets state 4, so the event is reported as not handled.
				state = 4;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (listener != null)
			{
				android.support.v4.app.l l = listener;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			state = 4;
		}
		// State 3 has bit 2 set and returns true; state 4 does not and returns false.
		return (state & 2) != 0;
	}
}
