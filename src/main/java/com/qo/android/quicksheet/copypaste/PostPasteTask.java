/*
 * Runs the workbook formula tracker after a paste, then refreshes one sheet view. doInBackground
 * calls the tracker and logs any throwable, so onPostExecute still runs. onPostExecute finds the
 * first selection listener that is a SheetController. It clears that controller's selection,
 * scrolls to the cursor and refreshes the sheet through QuicksheetMenuActions.
 */
package com.qo.android.quicksheet.copypaste;

import com.qo.android.AsyncTask;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.logger.Logger2;

import java.util.List;

public final class PostPasteTask extends AsyncTask
{
	private final SheetController2 sheet;

  
	@Override
	protected void onPostExecute(Object result)
	{
    	super.onPostExecute((Void)result);
    	
    	List<SelectionListener> snList = sheet.getSelectionListeners();
        if(snList != null && snList.size() > 0)
        {
        	for(SelectionListener sn : snList)
        	{
            	if (sn != null && sn instanceof SheetController)
            	{
            		((SheetController)sn).clearSelectionAndRefresh();
            		((SheetController)sn).scrollToCursor();
            		QuicksheetMenuActions.refreshSheet(sheet,(SheetController)sn);
                	// Stops at the first SheetController, so only one view is refreshed.
                	break;
            	}
        	}
        }
	}

  public PostPasteTask(CopyPasteHelper owner, SheetController2 sheet)
  {
	  this.sheet = sheet;
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
	  return runPasteAction();
  }

  private Void runPasteAction()
  {
	  try
	  {
		  // The tracker receives the workbook and a null second argument; any failure is only
		  // logged.
		  sheet.getWorkbook().getFormulaTracker().a(sheet.getWorkbook(), null);
	  }
	  catch (Throwable e)
	  {
		  Logger2.error(e);
	  }
	  
    return null;
  }
}
