/*
 * Timer task that steps the sheet's scroller while a selection exists, posting each position to
 * the UI thread, and posts the finish notice once the scroller stops.
 */
package com.qo.android.quicksheet;

import java.util.Timer;
import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask
{
	final SheetInputController sheet;



	ScrollTimerTask(final SheetInputController controller)
	{
		sheet = controller;
	}



	@Override
	public final void run()
	{
		if (sheet.sheetSelection != null)
		{
			if (sheet.scroller.computeScrollOffset())
			{
				final int x = sheet.scroller.getCurrX(), y = sheet.scroller.getCurrY();
				sheet.sheetView.runOnUi(new ScrollStepRunnable(this, x, y));
			}
			else
			{
				synchronized (sheet.scrollLock)
				{
					// A cancelled Timer accepts no new tasks, so a new one replaces it for the
					// next scroll.
					sheet.timer.cancel();
					sheet.timer = new Timer();
					sheet.sheetView.runOnUi(new NotifyScrollListenersRunnable(this));
				}
			}
		}
	}
}
