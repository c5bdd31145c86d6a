package com.qo.android.quickword.cursor;

import java.util.TimerTask;

import android.view.View;

/**
 * Hides the renderer's page number view when the timer fires, on the Timer's own thread.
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
		renderer.pageNumberView.setVisibility(View.INVISIBLE);
	}
}
