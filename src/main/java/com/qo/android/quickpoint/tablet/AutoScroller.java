package com.qo.android.quickpoint.tablet;

import android.view.View;

final class AutoScroller implements Runnable
{
	int dx;
	int dy;
	SlideListView slideListView;



	private AutoScroller(SlideListView slideListView2)
	{
		slideListView = slideListView2;
	}



	/**
	 * The byte argument is ignored; this only delegates.
	 */
	AutoScroller(SlideListView slideListView2, byte b)
	{
		this(slideListView2);
	}



	static void setVelocity(AutoScroller scroller, int velocityX, int velocityY)
	{
		// per-second speed turned into a step for each 50 ms frame
		int stepX = velocityX * 50 / 1000;
		int stepY = velocityY * 50 / 1000;
		// A zero step removes the pending run. The runnable is posted only when moving from a
		// stopped state, so one loop runs. Example: 400 px/s gives a step of 20 px.
		if (stepX == 0 && stepY == 0)
		{
			scroller.slideListView.removeCallbacks(scroller);
		}
		else if (scroller.dx == 0 && scroller.dy == 0)
		{
			scroller.slideListView.post(scroller);
		}
		scroller.dx = stepX;
		scroller.dy = stepY;
	}



	/**
	 * Scrolls the parent by one step and reposts itself every 50 ms until setVelocity is called
	 * with zero.
	 */
	@Override
	public final void run()
	{
		((View) slideListView.getParent()).scrollBy(dx, dy);
		slideListView.onAutoScrolled();
		slideListView.postDelayed(this, 50L);
	}
}
