/*
 * Places two children: in landscape the second sits left of the first and is centred vertically;
 * in portrait the first sits on top and the second below it, centred horizontally. onFinishInflate
 * enforces the count and caches both children, which onMeasure and onLayout rely on. The measured
 * size sums the children along the stacking axis and takes the first child's size across it.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out exactly two children: side by side in landscape,
 * stacked in portrait.
 */
public class ThumbnailLayout extends ViewGroup {

	private View firstView;
	private View secondView;

	public ThumbnailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A ViewGroup skips onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (this.getChildCount() != 2) {
			throw new IllegalStateException("ThumbnailLayout can host only two childs");
		}

		firstView = getChildAt(0);
		secondView = getChildAt(1);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildView(secondView, widthMeasureSpec, heightMeasureSpec);
		measureChildView(firstView, widthMeasureSpec, heightMeasureSpec);

		int w = 0;
		int h = 0;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// two children next to each other
			w = firstView.getMeasuredWidth() + secondView.getMeasuredWidth();
			// Height uses the first child only; the second is centred vertically in onLayout.
			h = firstView.getMeasuredHeight();
		}
		else {
			w = firstView.getMeasuredWidth();
			h = firstView.getMeasuredHeight() + secondView.getMeasuredHeight();
		}

		setMeasuredDimension(w, h);
	}

	private void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		LayoutParams lp = child.getLayoutParams();

		int childWidthSpec = ThumbnailLayout.getChildMeasureSpec(parentWidthMeasureSpec,
				getPaddingLeft() + getPaddingRight(), lp.width);
		int childHeightSpec = ThumbnailLayout.getChildMeasureSpec(parentHeightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), lp.height);

		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int l = 0;
		int t = 0;
		int b = 0;
		int r = 0;

		l = getPaddingLeft();
		t = getPaddingTop();

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int w = secondView.getMeasuredWidth();
			// With a 200 px tall layout and a 100 px child, t becomes paddingTop + 100 - 50 =
			// paddingTop + 50.
			t += height(top, bottom) / 2 - secondView.getMeasuredHeight() / 2;
			r = l + w;
			b = t + secondView.getMeasuredHeight();

			secondView.layout(l, t, r, b);

			l = r;
			// The first child starts right after the second and at the top padding, without
			// centring.
			t = getPaddingTop();
			r = l + firstView.getMeasuredWidth();
			b = t + firstView.getMeasuredHeight();

			firstView.layout(l, t, r, b);
		}
		else {
			r = l + firstView.getMeasuredWidth();
			b = t + firstView.getMeasuredHeight();

			firstView.layout(l, t, r, b);

			t = b;
			// With a 300 px wide layout and a 100 px child, l becomes paddingLeft + 150 - 50 =
			// paddingLeft + 100.
			l += width(left, right) / 2 - secondView.getMeasuredWidth() / 2;
			r = l + secondView.getMeasuredWidth();
			b = t + secondView.getMeasuredHeight();

			secondView.layout(l, t, r, b);
		}
	}

	private int height(int t, int b) {
		return b - t;
	}

	private int width(int l, int r) {
		return r - l;
	}
}
