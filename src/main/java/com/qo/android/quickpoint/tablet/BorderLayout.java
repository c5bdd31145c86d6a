/*
 * Lays out exactly two children, side by side in landscape and stacked in portrait, reading the
 * orientation from the current configuration on every measure and layout pass. In landscape the
 * first child sits on the left at full height and the second fills the remaining width. In
 * portrait the second child sits on top and the first goes below it at full width. hideFirstChild
 * and showFirstChild toggle a collapsed flag that lets the second child take the whole height in
 * portrait.
 */
package com.qo.android.quickpoint.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BorderLayout extends ViewGroup
{
	private View firstChild;
	private View secondChild;
	private boolean collapsed;



	public BorderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// The children are cached by index here, so inflating with any other count fails at once
		// rather than in measure or layout, which use both fields without null checks.
		if (getChildCount() != 2)
		{
			final int n = getChildCount();
			throw new IllegalStateException("!! child count = " + n);
		}

		firstChild = getChildAt(0);
		secondChild = getChildAt(1);
	}



	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{

			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			int heightMode = MeasureSpec.EXACTLY;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

			measureView(firstChild, widthMeasureSpec, heightMeasureSpec);

			int h1 = firstChild.getMeasuredHeight();

			int w1 = firstChild.getMeasuredWidth();

			// The second child gets whatever width the first leaves, as an exact spec; e.g. a 1000
			// px spec with a 240 px first child gives 760 px.
			int widthSize = MeasureSpec.getSize(widthMeasureSpec) - w1;
			int widthMode = MeasureSpec.EXACTLY;
			int secondWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);

			measureView(secondChild, secondWidthMeasureSpec, heightMeasureSpec);
			int h2 = secondChild.getMeasuredHeight();

			// From here heightMeasureSpec holds a plain size, the taller child's height, not a
			// spec.
			heightMeasureSpec = Math.max(h1, h2);

		}
		else
		{
			measureView(firstChild, widthMeasureSpec, heightMeasureSpec);

			int w1 = firstChild.getMeasuredWidth();
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int h1 = firstChild.getMeasuredHeight();
			// When collapsed, the first child's height is not subtracted and the second child gets
			// the full height; otherwise e.g. 800 px minus a 120 px first child gives 680 px.
			height -= collapsed ? 0 : h1;
			int heightMode = MeasureSpec.EXACTLY;
			int secondHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);

			measureView(secondChild, widthMeasureSpec, secondHeightMeasureSpec);
			int w2 = secondChild.getMeasuredWidth();

			widthMeasureSpec = Math.max(w1, w2);

		}

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}



	private void measureView(View child, int widthMeasureSpec, int heightMeasureSpec)
	{
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int pw = getPaddingLeft() + getPaddingRight();
		int widthSpec = getChildMeasureSpec(widthMeasureSpec, pw, lp.width);
		int ph = getPaddingTop() + getPaddingBottom();
		int heightSpec = getChildMeasureSpec(heightMeasureSpec, ph, lp.height);

		child.measure(widthSpec, heightSpec);
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left = getPaddingLeft();
		int top = getPaddingTop();

		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			int x0 = left;

			int w1 = firstChild.getMeasuredWidth();
			int x1 = x0 + w1;

			int y1 = top;

			int h1 = b - t;
			int y2 = h1 + y1;
			firstChild.layout(x0, y1, x1, y2);

			int w2 = secondChild.getMeasuredWidth();
			int x2 = x1 + w2;
			int y0 = top;
			int h2 = secondChild.getMeasuredHeight();
			int y3 = h2 + y0;
			secondChild.layout(x1, y0, x2, y3);
		}
		else
		{

			// Portrait places the second child first at the top-left, and the first child starts
			// at its bottom edge.
			int x1 = left;
			int y0 = top;

			int w2 = secondChild.getMeasuredWidth();
			int x2 = x1 + w2;

			int h2 = secondChild.getMeasuredHeight();
			int y1 = y0 + h2;

			secondChild.layout(x1, y0, x2, y1);

			int x0 = left;

			int w1 = r - l;
			int x3 = x0 + w1;

			int h1 = firstChild.getMeasuredHeight();
			int y2 = y1 + h1;

			firstChild.layout(x0, y1, x3, y2);
		}
	}



	/** Lays the children out again, as after a turn of the screen. */
	public final void update()
	{
		requestLayout();
		invalidate();
	}

	/** Lays the children out again once a relayout is asked for. */
	public final void release()
	{
		requestLayout();
	}

	public final void showFirstChild()
	{
		collapsed = false;
		firstChild.setVisibility(View.VISIBLE);
	}



	public final void hideFirstChild()
	{
		collapsed = true;
		firstChild.setVisibility(View.GONE);
	}
}
