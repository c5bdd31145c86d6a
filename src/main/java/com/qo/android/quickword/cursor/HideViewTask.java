package com.qo.android.quickword.cursor;

import java.util.TimerTask;

import android.view.View;

/**
 * Hides the renderer's page number view when the timer fires; the change is posted to the
 * view's UI thread, as the Timer's own thread may not touch views.
 */
final class HideViewTask extends TimerTask 
{
	private PageDrawDelegate renderer;
	HideViewTask(PageDrawDelegate renderer)
	{
		super();
		this.renderer = renderer;
	}
	
	@Override
	public final void run() 
	{
		renderer.pageNumberView.post(new Runnable()
		{
			public void run()
			{
				renderer.pageNumberView.setVisibility(View.INVISIBLE);
			}
		});
	}
}
