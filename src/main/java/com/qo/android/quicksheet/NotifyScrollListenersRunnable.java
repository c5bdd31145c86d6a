/*
 * Posted to the UI thread by ScrollTimerTask once the scroller has finished, it calls
 * onScrollFinished on each observer in the sheet controller's scrollListeners, in iteration order.
 */
package com.qo.android.quicksheet;

import java.util.Iterator;

final class NotifyScrollListenersRunnable implements Runnable
{
	private ScrollTimerTask task;



	NotifyScrollListenersRunnable(ScrollTimerTask scrollTimerTask)
	{
		task = scrollTimerTask;
	}



	@Override
	public final void run()
	{
		for (Iterator iterator = task.sheet.scrollListeners.iterator(); iterator.hasNext();)
		{
			ScrollObserver scrollObserver = (ScrollObserver) iterator.next();
			scrollObserver.onScrollFinished();
		}
	}
}
