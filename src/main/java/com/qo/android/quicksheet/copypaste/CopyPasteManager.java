/*
 * Holds the app's single copy, cut and paste state and drives the work through CopyPasteHelper and
 * SheetClipboard. copyRange fills the clipboard with cells, adding row or column data for
 * whole-row or whole-column selections, then notifies listeners; cutRange does the same and marks
 * the content as cut. pasteRange may refuse a paste onto the source sheet that meets a merged
 * region. Otherwise it writes the clipboard at the target, clears the source and resets after a
 * cut, then refreshes undo state, the view and listeners.
 */
package com.qo.android.quicksheet.copypaste;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.o;

public class CopyPasteManager
{
  /**
   * Created lazily by getInstance; it is volatile so the double-checked lock publishes a fully
   * built object.
   */
  private static volatile  CopyPasteManager instance = null;
  private ClipboardHolder clipboardHolder;

  /** Provides actual copy and paste operation */
  private CopyPasteHelper cellCopier;
  /**
   * True from a cutRange until the next paste or reset; it tells pasteRange to clear the source.
   */
  private boolean cut;



	/** flag is set to true after copy and cut operations */
  private boolean modified;
  
  /**
   * Never null after construction, and filled through addListener.
   */
  private final ArrayList<CopyPasteListener> listeners;

  protected CopyPasteManager()
  {
	  clipboardHolder = new ClipboardHolder();
	  cellCopier = new CopyPasteHelper();
	  cut = false;
	  modified = false;
	  listeners = new ArrayList<CopyPasteListener>();
  }

  public static CopyPasteManager getInstance()
  {
	  // The first check skips locking once an instance exists; the second, inside the lock, stops
	  // two threads from both creating one.
	  if (instance == null)
	  {
		  synchronized(CopyPasteManager.class)
		  {
			  if (instance == null)
			  {
				  instance = new CopyPasteManager();
      }
    }
  }

  return instance;
}

  public final ClipboardHolder getClipboardHolder()
  {
	  return clipboardHolder;
  }

  public final void copyRange(SheetController2 sheet, b range, int srcSheetIndex)
  {
	  int type = sheet.getSelectionType();

	  // The selection type is stored as the paste offset and read again below: 3 adds row data and
	  // 4 adds column data.
	  clipboardHolder.getClipboard().setPasteOffset(type);
	  boolean selectRows = (type == 3);
	  boolean selectCol = (type == 4);

	  range.b();
	  b newRange = range.B();
	  // setCellMap also writes the copied text to the system clipboard and sets the source type to
	  // 0.
	  clipboardHolder.getClipboard().setCellMap(cellCopier.collectCells(sheet, newRange, srcSheetIndex));

	  if (selectRows)
	  {
		  clipboardHolder.getClipboard().setCopiedRows(cellCopier.collectRows(sheet, newRange, srcSheetIndex));
	  }
	  else if (selectCol)
	  {
		  clipboardHolder.getClipboard().setCopiedColumns(cellCopier.collectColumns(sheet, newRange, srcSheetIndex));
	  }

	  clipboardHolder.getClipboard().setSourceSheet(srcSheetIndex);

	  clipboardHolder.getClipboard().setRange(newRange);
    
	  // A plain copy cancels a pending cut, so a later paste leaves the earlier source untouched.
	  cut = false;
  
	  modified = true;
    
	  if (listeners != null)
	  {
		  for (CopyPasteListener l : listeners)
		  {
			  l.onCopy(newRange, srcSheetIndex);
		  }
	  }
  }

  public final void cutRange(SheetController2 sheet, b range, int sheetIndex) throws MergedCellException
  {
	  // Reusing copyRange fills the clipboard, so the onCopy callbacks fire before the onCut ones.
	  copyRange(sheet, range, sheetIndex);
    
	  cut = true;
	  
	  modified = true;
    
	  // onCut is given the active sheet's index.
	  int cutReferenceSheet = sheet.getActiveSheetIndex();
    
	  if (listeners != null)
	  {
		  for (CopyPasteListener l : listeners)
		  {
			  l.onCut(range,cutReferenceSheet);
		  }
	  }
  }

  public final void pasteRange(SheetController2  sheet, b range, int sheetIndex) throws MergedCellException
  {
	  range.b();
	  a targetAddress = range.m();
	

	  boolean pastedIntoMergedCellWithDifferentSize = false;
	  b copiedRange = clipboardHolder.getClipboard().getRange();
	  // The merged-region test runs only when pasting onto the sheet the content came from.
	  if(copiedRange != null && sheetIndex == clipboardHolder.getClipboard().getSourceSheet())
	  {
		  int startCol = copiedRange.d();
		  int startRow = copiedRange.e();
		  int endCol = copiedRange.f();
		  int endRow = copiedRange.i();

		  // check whether the target area overlaps a merged region
		  if (sheet.getActiveSheetIndex() != clipboardHolder.getClipboard().getSourceSheet() ||
				  startCol != endCol || startRow != endRow)
		  {
			  // reverseRange has the copied size placed at the target; for example, startCol 2 to
			  // endCol 4 in row 1, pasted at column 7 row 5, spans columns 7 to 9 in row 5.
			  int currentStartRow = targetAddress.b();
			  int currentStartCol = targetAddress.a();
			  b reverseRange = new b(currentStartCol, currentStartRow, currentStartCol + endCol - startCol, currentStartRow + endRow - startRow, sheet.getActiveSheetIndex());
			  List<b> mergedRngs = sheet.getMergedRangesIn(sheetIndex);
			  b curRng;
			  for (b mRng : mergedRngs)
			  {
				  curRng = mRng.a();
				  if(new b(curRng.d() - 1, curRng.e() - 1, curRng.f() - 1, curRng.i() - 1, curRng.j()).b(reverseRange))
				  {
					  pastedIntoMergedCellWithDifferentSize = true;
					  break;
				  }
			  }
		  }
	  }
	  
	  if (pastedIntoMergedCellWithDifferentSize)
	  {
		  // The exception carries a string resource id for the caller to show, and nothing has
		  // been written at this point.
		  MergedCellException e = new MergedCellException(R.string.cannot_change_part_of_a_merged_cell);
		  throw e;
	  }
	  
	  // Data goes to the sheet at sheetIndex, starting at the target's column and row; the helper
	  // also receives the cut flag.
	  cellCopier.pasteData(sheet, clipboardHolder.getClipboard(), targetAddress.a(), targetAddress.b(),
			  sheet.getWorkbook().getSheetAt(sheetIndex), cut);
    


	  if (cut)
	  {
		  // The cut source is cleared on the sheet the content came from, which can differ from
		  // the target; reset then empties the clipboard, so a cut pastes only once.
		  o wSh = sheet.getActiveSheet().getWorkbook().getSheetAt(clipboardHolder.getClipboard().getSourceSheet());
		  cellCopier.clearCutSource(clipboardHolder.getClipboard(), targetAddress.a(), targetAddress.b(), wSh, sheetIndex);
		  reset();
	  }



	  // Cleared after every paste, so isModified reports only a copy or cut not yet pasted.
	  modified = false;

	  UndoRedoContainer.updateUndoState();
	  UndoRedoContainer.updateRedoState();
    
	  sheet.refreshSheetView();
    
	  // SheetClipboard.clear keeps the range, so listeners still get the copied range after a
	  // cut's reset.
	  b pasteRange = clipboardHolder.getClipboard().getRange();
    
	  if (this.listeners != null)
	  {
		  for (CopyPasteListener l : this.listeners)
		  {
			  l.onPaste(pasteRange, range);
		  }
	  }
  }

  /** Empties every cell of the range on the given sheet; undoing a paste starts with this. */
  public final void clearRange(SheetController2 sheet, b range, int sheetIndex) throws MergedCellException
  {
	  for (int c = range.e(); c <= range.i(); c++)
	  {
		  for (int r = range.d(); r <= range.f(); r++)
		  {
			  sheet.clearCell(new a(r, c, sheetIndex));
		  }
	  }
  }

  /** The source of an undone paste goes back on the clipboard, as it was before the paste. */
  public final void prepareRange(SheetController2 sheet, b range, int sheetIndex) throws MergedCellException
  {
	  copyRange(sheet, range, sheetIndex);
  }

  /** Writes the clipboard back over the source range of an undone copy. */
  public final void restoreRange(SheetController2 sheet, b range, int sheetIndex) throws MergedCellException
  {
	  pasteRange(sheet, range, sheetIndex);
  }

  public final void reset()
  {
	  // Drops the cell data, plus the system clipboard text while it still holds the app's own
	  // text; the range and source sheet stay.
	  clipboardHolder.getClipboard().clear();
	  cut = false;
	  modified = false;
  }

  public final int getCopySheet()
  {
	  return clipboardHolder.getClipboard().getSourceSheet();
  }

  public final b getCopiedRange()
  {
	  return clipboardHolder.getClipboard().getRange();
  }

  public final b computePasteRange(b pasteRange)
  {
	  SheetClipboard clip = clipboardHolder.getClipboard();
    
	  // check if clipboard content is updated by other app
	  clip.syncFromSystemClipboard();
	  b clipboardRange = clip.getRange();
    
	  b result;
	  // Content from this app keeps its own size, moved to the paste anchor by offsetRegion.
	  if (clipboardRange != null)
	  {
		  result = cellCopier.offsetRegion(clipboardRange.a(), pasteRange.m());
	  }
	  else if(clip.getSourceType() == 1) // paste from non-quicksheet source
	  {
		  List<List<ClipboardCell>> grid = clip.getTextGrid();
		  a pasteAddr = pasteRange.m();
		  b range = null;
		  
		  if (grid != null)
		  {
			  // maxRow ends as the length of the longest list, and it is at least 1.
			  int maxRow = 1;
			  for (List<ClipboardCell> list : grid)
			  {
				  maxRow = (maxRow < list.size()) ? list.size() : maxRow;
			  }
    		
			  // For example, two lines whose longer one holds three fields, pasted at column 5 row
			  // 10, give sc 5, sr 10, ec 6 and er 12.
			  int sc = pasteAddr.a();
			  int sr = pasteAddr.b();
			  int ec = grid.size() + pasteAddr.a() - 1;
			  int er = maxRow + pasteAddr.b() - 1;
			  int k = pasteAddr.c();
			  range = new b(sc, sr, ec, er, k);
		  }
		  
		  // Without a text grid, the result falls back to pasteRange.a().
		  result = (range != null) ? cellCopier.offsetRegion(range.a(), pasteRange.m()) : pasteRange.a();
	  }
	  else
	  {
		  result = pasteRange.a();
	  }
    
	  return result;
  }

	public final boolean isClipboardEmpty() 
	{
		SheetClipboard clip = clipboardHolder.getClipboard();
		// Empty only when the cells, row data and column data are all null or empty; the cellMap
		// field is read directly.
		boolean result = (clip.cellMap == null || clip.cellMap.size()==0) &&
			(clip.getCopiedRows() == null|| clip.getCopiedRows().size()==0)
        && (clip.getCopiedColumns() == null|| clip.getCopiedColumns().size()==0);
        
		return result;
	}
	
	public final boolean isClipboardTextEmpty() 
	{
		// Text longer than 10000 characters is cut before the check.
		return (clipboardHolder.getClipboard().readSystemClipboard() == null || clipboardHolder.getClipboard().readSystemClipboard().equals(""));
	}
	
 
  public final boolean isModified()
  {
	  return modified;
  }

  public final boolean isCut()
  {
	  return cut;
  }

  public final void addListener(CopyPasteListener listener)
  {
	  if(listeners!=null)
	  {
		  listeners.add(listener);
	  }
  }

  public final void removeListener(CopyPasteListener listener)
  {
	  listeners.remove(listener);
  }


}
