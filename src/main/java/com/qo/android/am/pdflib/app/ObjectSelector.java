package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.render.XYDimension;

/**
 * <p>
 * ObjectSelector is a root of the hierarchy of classes that represent the selected object like single character, rectangular area, point, etc. Subclasses such as
 * PointSelector extend it; <code>type()</code> method is used to get the type of the specified selector.
 * </p>
 * <p>
 * This class also provides general interface for managing the selectors during the drawing. These methods are <code>onTouchEvent(MotionEvent)</code>,
 * <code>draw(android.graphics.Canvas)</code> and <code>cancel(boolean)</code>. Subclasses override these methods as needed.
 * </p>
 * <p>
 * Note that state of selector depends on the value of <code>int state</code> field. This is a bit encoded value which can be INITIALIZED(0),
 * SELECTED, FOCUS or CANCELLED.
 * </p>
 */
public class ObjectSelector
{
	public static final int TYPE_OBJECT = 0;
	public static final int TYPE_POINT = 1;
	public static final int TYPE_RECT = 2;
	public static final int TYPE_FREEHAND = 3;
	public static final int TYPE_ANNOT = 4; 
	public static final int TYPE_FORM = 5;

	// states
	public static final int INITIALIZED = 0;
	/**
	 * States are single bits, so they can be combined (FOCUS | SELECTED == 3), and INITIALIZED
	 * means no bit is set. A new state needs an unused bit.
	 */
	public static final int SELECTED = 1;
	public static final int FOCUS = 2;
	public static final int CANCELLED = 4;

	protected RenderView rv;

	// bits
	protected int state;

	// threshold value to decide if currently selected point is the next point or current one
	protected int moveThreshold;
	protected static final int DEFAULT_MOVE_THRESHOLD = 5;

	ObjectSelector(RenderView rv)
	{
		this.rv = rv;
		state = INITIALIZED;
		moveThreshold = DEFAULT_MOVE_THRESHOLD;
	}

	/**
	 * Returns the type of specified selector
	 * 
	 * @return the type of specified selector
	 */
	public int type()
	{
		return TYPE_OBJECT;
	}

	public boolean isEmpty()
	{
		// The base selector holds no object, so it always reports empty; subclasses with content
		// override this.
		return true;
	}

	/**
	 * Checks if the state of specified selector is SELECTED
	 * 
	 * @return true - selector::state is SELECTED. Otherwise - false.
	 */
	public boolean isSelected()
	{
		return ((state & SELECTED) != 0);
	}

	public boolean isEditing()
	{
		return false;
	}
	
	/**
	 * Checks if the state of specified selector is FOCUS
	 * 
	 * @return true - selector::state is FOCUS. Otherwise - false.
	 */
	public boolean hasFocus()
	{
		return ((state & FOCUS) != 0);
	}

	public boolean allowLongPressEvents()
	{
		return true;
	}

	/**
	 * Checks if the state of specified selector is CANCELLED
	 * 
	 * @return true - selector::state is CANCELLED. Otherwise - false.
	 */
	public boolean isCancelled()
	{
		return ((state & CANCELLED) != 0);
	}

	/**
	 * Cancel the specified selector, redrawing the view if requested
	 */
	public void cancel(boolean cencelAnotation)
	{
		// Assignment rather than OR: cancelling drops the SELECTED and FOCUS bits too, so
		// isSelected() and hasFocus() both return false afterwards. The view is repainted only
		// when cencelAnotation is true.
		state = CANCELLED;
		if (cencelAnotation)
		{
			rv.postInvalidate();
		}
	}

	/**
	 * Refresh state of already existing object selector.
	 */
	public void refresh()
	{
	}

	public int getSoftKeyboardSize()
	{
		return 0;
	}

	protected void onConfigurationChanged(Configuration newConfig)
	{
	}

	public boolean onTouchEvent(MotionEvent evt)
	{
		return false;
	}

	/**
	 * This method does a drawing specified selector in a given canvas
	 * 
	 * @param c
	 *            specified canvas
	 */
	public void draw(Canvas c)
	{
	}

	/**
	 * Draw handles of specified selector in a given canvas
	 * 
	 * @param c
	 *            specified canvas
	 */
	public void drawHandles(Canvas c)
	{
	}

	/**
	 * Compares two points to decide if they are different points
	 * 
	 * @param x1
	 *            x coordinate of the first point
	 * @param y1
	 *            y coordinate of the first point
	 * @param x2
	 *            x coordinate of the second point
	 * @param y2
	 *            y coordinate of the second point
	 * @return true - points are different. False - points are same.
	 */
	protected boolean isNewPoint(float x1, float y1, float x2, float y2)
	{
		// Each axis is checked separately with a strict comparison. With the default threshold of
		// 5, a move of (5, 5) is still the same point, while (6, 0) is a new one.
		return ((Math.abs(x2 - x1) > moveThreshold) || (Math.abs(y2 - y1) > moveThreshold));
	}

	protected Point calcMaxPoint()
	{
		CpdfRender pdfRender = rv.getRenderState().pdfRender;
		RenderState rs = rv.getRenderState();
		XYDimension dim = pdfRender.getPageDimensions(rs.pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI);
		// Last valid pixel, zero-based: a page measuring 612 x 792 at the current user DPI gives
		// (611, 791). The result follows the current page and DPI, so it goes stale after a page
		// or zoom change.
		return new Point(dim.width - 1, dim.height - 1);
	}

	protected boolean isPinchZoomEvent(MotionEvent event)
	{
		// Any event with two or more pointers counts as pinch zoom, whatever the movement.
		return (event.getPointerCount() > 1);
	}
}
