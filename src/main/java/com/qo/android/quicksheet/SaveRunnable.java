/*
 * Recomputes one cell's formula while holding the shared recalcLock, logging rather than
 * propagating any failure. Then, if the workbook has a formula tracker whose c() returns false, it
 * sends message 56 to the handler of a Quicksheet.
 */
package com.qo.android.quicksheet;

import android.os.Message;

import com.qo.logger.Logger2;

final class SaveRunnable implements Runnable
{
	private SheetInputController sheet;
	private QSCell2003 cell;



	SaveRunnable(SheetInputController sheet, QSCell2003 cell2003)
	{
		this.sheet = sheet;
		cell = cell2003;
	}



	@Override
	public final void run()
	{
		synchronized (SheetInputController.recalcLock)
		{
			try
			{
				cell.updateFormula();
			}
			catch (Throwable e)
			{
				Logger2.warning(e.getLocalizedMessage());
			}
			if (sheet.getSheetModel().getWorkbook().getFormulaTracker() != null)
			{
				if (!sheet.getSheetModel().getWorkbook().getFormulaTracker().c())
				{
					Message msg = new Message();
					msg.what = 56;
					if (sheet.quicksheet != null && sheet.quicksheet instanceof Quicksheet)
					{
						sheet.quicksheet.getHandler().sendMessage(msg);
					}
				}
			}
		}
	}
}
