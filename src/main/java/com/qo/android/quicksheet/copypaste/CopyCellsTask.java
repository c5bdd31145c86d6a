/*
 * Writes clipboard cells into a sheet on a background thread, then chains a PostPasteTask. Each
 * row and column key is shifted by its offset from the source range's start and added to the paste
 * start, and missing rows are created. Every target and clipboard cell pair goes to the owner's
 * adjustFormulas with the style and paste-mode flags. A throwable is logged and swallowed, so the
 * follow-up task still runs.
 */
package com.qo.android.quicksheet.copypaste;

import android.util.Log;

import com.qo.android.AsyncTask;
import com.qo.android.quicksheet.SheetController2;

import java.util.Map;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;

final class CopyCellsTask extends AsyncTask
{
	/**
	 * Supplies adjustFormulas for each cell and is passed on to PostPasteTask.
	 */
	private CopyPasteHelper owner;
	private final  int startRow;
	private final  int startColumn;
	private final SheetController2 sheet;
	private final o sourceSheet;
	private final b sourceRange;
	private final boolean copyStyles;
	private final Map<Integer,Map<Integer,b_2>> cellData;
	private final int pasteMode;


	@Override
	protected final Object doInBackground(Object[] params)
	{
    	return copyCells();
	}

  
	@Override
	protected final void onPostExecute(Object result)
	{
    	super.onPostExecute((Void)result);
    	
    	// Started only after the copy loop finishes, so its work sees the pasted cells.
    	new PostPasteTask(owner, sheet).execute(new Void[0]);
    }
	
	CopyCellsTask(CopyPasteHelper owner,final int startRow, final int startColumn, SheetController2 sheet, o sourceSheet, b sourceRange,
        boolean copyStyles, Map<Integer,Map<Integer,b_2>> cellData, int pasteMode)
    {
		this.owner = owner;	
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.sheet = sheet;
		this.sourceSheet = sourceSheet;
		this.sourceRange = sourceRange;
		this.copyStyles = copyStyles;
		this.cellData = cellData;
		this.pasteMode = pasteMode;
    }

  private Void copyCells()
  {
	  try
	  {
		  for (int r : cellData.keySet())
		  {
			  int relativeRow = r - sourceRange.d(); // offset from the start of the source range
			  // For example, with sourceRange.d() at 4, key 6 and startRow 10, row 12 of
			  // sourceSheet is read.
			  m nr = sourceSheet.getRow(startRow + relativeRow);
			  if (nr == null)
			  {
				  // A missing row is created at that same index so the copied cells have somewhere
				  // to land.
				  nr = sourceSheet.createRow(relativeRow + startRow);
			  }
        
			  if (nr != null && cellData.get(r) != null)
			  {
				  for (int c : cellData.get(r).keySet())
				  {
					  // The column is shifted the same way from sourceRange.e(); for example, with
					  // e() at 2, key 3 and startColumn 5, cell 6 is used.
					  b_2 newCell = nr.getCell((c - sourceRange.e()) + startColumn);
					  b_2 clipboardCell = cellData.get(r).get(c);
            
					  owner.adjustFormulas(sourceSheet, sourceRange, copyStyles, newCell, clipboardCell, pasteMode);
				  }
			  }
		  }
	  }
	  catch(Throwable t)
	  {
		  Log.e("CopyCellsTask", "Failed to write pasted cells", t);
	  }
	  
    return null;
}
}
