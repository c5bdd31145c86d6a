/*
 * Keeps the app's copied cells and mirrors them as text on the Android system clipboard.
 * setCellMap stores the cells, writes them as tab-separated lines and sets source type 0.
 * syncFromSystemClipboard compares the system text with the last text written or read. When it
 * differs, it drops the cells and builds a grid of ClipboardCell from the new text, setting source
 * type 1. All text going in or out is cut to 10000 characters.
 */
package com.qo.android.quicksheet.copypaste;

import android.content.Context;
import android.text.ClipboardManager;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;

public final class SheetClipboard
{
  /**
   * 0 - copied data from Quicksheet<br>
   * 1 - copied data from another source
   */
  private int sourceType=0;

  /**
   * Index of the sheet the content came from; pasteRange compares it with the target sheet.
   */
  private int sourceSheet;
  /**
   * setRange stores a new b built from its argument, and clear leaves this field alone.
   */
  private b range;

  /**
   * These start as immutable empty collections, so callers see empty values rather than null until
   * a setter runs.
   */
  private List<d> copiedRows=Collections.emptyList();
  private List<d> copiedColumns=Collections.emptyList();
  protected Map<Integer,Map<Integer,b_2>>cellMap=Collections.emptyMap();
  private List<List<ClipboardCell>> textGrid = Collections.emptyList();
  /**
   * Last text this class wrote to or read from the system clipboard; a mismatch with the current
   * system text means another source changed it.
   */
  private String clipboardText = "";

  /** int value of SELECTION_TYPE */
  private int pasteOffset;

  public final void setSourceSheet(final int index)
  {
	  this.sourceSheet=index;
  }

  public final int getSourceSheet()
  {
	  return sourceSheet;
  }

  public final void clear()
  {
	  // The system clipboard is emptied only while it still holds this class's own text, so text
	  // copied by another app survives.
	  if (clipboardText.equals(readSystemClipboard()))
	  {
		  clipboardText="";
	  	  
		  try
		  {
			  writeSystemClipboard(clipboardText);
		  }
		  catch(Throwable e)
		  {
			  Logger2.error("Exception was thrown in QSClipboard.clear()!");
			  Logger2.error(e);
		  }
	  }
	  
	  // The range, source sheet and source type are left untouched.
	  cellMap=Collections.emptyMap();
	  textGrid = Collections.emptyList();
	  copiedRows = Collections.emptyList();
	  copiedColumns = Collections.emptyList();
  }

  public final void setRange(b newRange)
  {
	  range = new b(newRange);
  }

  public final b getRange()
  {
	  return range;
  }
  /**
   * @return source type of clipboard content: 0 - Quicksheet, 1 - other
   */
  public final int getSourceType()
  {
	  return sourceType;
  }
  
  public final Map<Integer,Map<Integer,b_2>> getCellMap()
  {
	  return cellMap;
  }

  public final List<List<ClipboardCell>> getTextGrid()
  {
	  return textGrid ;  
  }
  

  public final void setCopiedRows(final List<d> rowStyles)
  {
	  copiedRows = rowStyles;
  } 
 
  public final List<d> getCopiedRows()
  {
   return copiedRows;   
  }
  
  public final void setCopiedColumns(final List<d> colStyles)
  {
	  copiedColumns = colStyles;
  } 
 
  public final List<d> getCopiedColumns()
  {
	  return copiedColumns;
  }

  public final void setCellMap(Map<Integer,Map<Integer, b_2>> cellMap)
  {
	  this.cellMap =cellMap;
	  
	  // One line per row, with a tab after each cell and newlines inside cells removed; for
	  // example, cells A and B in one row give A, tab, B, tab, newline, and a null cell gives an
	  // empty field.
	  StringBuffer b = new StringBuffer();
	  for (Map<Integer, b_2> row: this.cellMap.values()) {
		  for (b_2 cell: row.values()) {
			  b.append((cell != null ? cell.A().replaceAll("\n", "") : "")).append("\t");
		  }
		  b.append("\n");
	  }
	  // The same truncated text is kept and written, so the next sync finds them equal and keeps
	  // the cells.
	  clipboardText = truncateText(b.toString()).toString();
	  writeSystemClipboard(clipboardText);
	 
	  sourceType = 0; //clipboard content is copied from quicksheet
  }

  public final void setTextGrid(List<List<ClipboardCell>> textGrid)
  {
  	this.textGrid =textGrid;
  	sourceType=1;
  }
  
	
  public final void syncFromSystemClipboard()
  {
	  // Nothing happens when no clipboard service is available.
	  if(getSystemClipboardManager()!=null)
	  {
		  CharSequence newClipboard = readSystemClipboard();
		  if (newClipboard == null)
		  {
			  // With no text on the system clipboard, the stored cells are dropped as well.
			  clipboardText = "";
			  clear();
		  }
		  else
		  {
			  String newClipboardText = newClipboard.toString();
			  // Text matching the last recorded text leaves the app's own cells in place.
			  if (!clipboardText.equals(newClipboardText))
			  {
				  clear();
				  List<List<ClipboardCell>> textGrid = new ArrayList<List <ClipboardCell>>();
				  // Lines are split on newline and fields on tab; for example, a tab b newline c
				  // gives two rows, of two cells and one cell.
				  for (String row: newClipboardText.split("\n"))
				  {
					  List<ClipboardCell> qcellRow = new ArrayList<ClipboardCell>();
					  for (String col : row.split("\t"))
					  { 
						  qcellRow.add(new ClipboardCell(col));  
					  	}
					  textGrid.add(qcellRow);
				  }
				  setTextGrid(textGrid);
				  // Recorded after the grid is set, so the next sync sees no change.
				  clipboardText = newClipboardText;
			  }
		  }
	  }
  }
  
  
  protected final CharSequence readSystemClipboard()
  {
	  CharSequence result = null;
	  ClipboardManager clipboardManager = getSystemClipboardManager();
	  // hasText guards against a clipboard without text, and the result is truncated to 10000
	  // characters.
	  if (clipboardManager != null && clipboardManager.hasText())
	  {
		  result = clipboardManager.getText();
		  result = truncateText(result);
	  } 
	  return result;
  }

  private boolean writeSystemClipboard(CharSequence text)
  {
		  ClipboardManager clipboardManager = getSystemClipboardManager();
		  
		  if (clipboardManager != null)
		  {
			  // A null text is written as an empty string.
			  clipboardManager.setText(text == null ? "" : truncateText(text));
		  }
		  
		  // The return value reports only whether a clipboard service exists.
		  return clipboardManager != null;
	  }

  private static CharSequence truncateText(CharSequence text)
  {
	  CharSequence result;
	  
	  if (text == null)
	  {
		  result = null;
	  }
	  else
	  {
		  // Keeps at most the first 10000 characters; for example, 12000 characters become 10000,
		  // and 50 stay 50.
		  result = text.subSequence(0, Math.min(text.length(), 10000));
	  }
	  
	  return result;
  }
  
  
  private static ClipboardManager getSystemClipboardManager()
  {
	  // The service is looked up on each call through Quicksheet's app context and cast to the
	  // text-only ClipboardManager.
	  return (ClipboardManager) Quicksheet.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
  }

  public final void setPasteOffset(int value)
  {
	  // copyRange sets this from the sheet's selection type.
	  pasteOffset = value;
  }
  
  public final int getPasteOffset()
  {
	  return pasteOffset;
  }
}
