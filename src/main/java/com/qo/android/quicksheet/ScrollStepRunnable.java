/*
 * Runs on the UI thread and scrolls the sheet to an absolute position by passing the difference
 * from its current scroll to scrollBy.
 */
package com.qo.android.quicksheet;

final class ScrollStepRunnable implements Runnable
{
	private ScrollTimerTask task;
	private int x;
	private int y;



	ScrollStepRunnable(ScrollTimerTask scrollTimerTask, int x2, int y2)
	{
		task = scrollTimerTask;
		x = x2;
		y = y2;
	}



	@Override
	public final void run()
	{
		task.sheet.scrollBy(x - task.sheet.scrollX, y - task.sheet.scrollY);
	}
}
