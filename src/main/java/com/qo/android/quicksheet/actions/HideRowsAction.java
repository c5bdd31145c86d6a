/*
 * Undoable action that hides a span of rows on one sheet and shows them again on undo. Both steps
 * change the sheet through the sheetController field and then post a runnable through
 * actionHistory. The two row bounds and the sheet index are the only persisted state: toJson
 * writes them with the class name as actionId, and restoreState reads back whichever keys are
 * present. equals and hashCode compare only those three ints.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONException;
import org.json.JSONObject;

public class HideRowsAction
  implements HasActionCallback, Undoable
{
  protected transient boolean executed;
  private transient SheetController2 sheetController;
  transient SheetController actionHistory;
  /**
   * Passed as the last argument of hideRows. Only the constructors set it true and only
   * restoreState sets it false.
   */
  private transient boolean fresh;
  protected transient ActionsFactory actionsFactory;
  private int sheetIndex;
  private int firstRow;
  private int lastRow;
  
  // Accessor for the posted runnables; this action keeps no callback.
  static HasActionCallback.Callback getCompletionListener(HideRowsAction paramHideRowsAction)
  {
    return null;
  }
  
  public HideRowsAction()
  {
    this.executed = false;
    this.fresh = true;
    this.actionsFactory = ActionsFactory.getInstance();
    this.sheetController = this.actionsFactory.getSelection();
    this.actionHistory = this.actionsFactory.getSheetController();
  }
  
  /**
   * Argument order is first row, last row, then sheet index.
   */
  public HideRowsAction(int paramInt1, int paramInt2, int paramInt3)
  {
    this.executed = false;
    this.fresh = true;
    this.actionsFactory = ActionsFactory.getInstance();
    this.sheetIndex = paramInt3;
    this.sheetController = this.actionsFactory.getSelection();
    this.actionHistory = this.actionsFactory.getSheetController();
    this.firstRow = paramInt1;
    this.lastRow = paramInt2;
  }
  
  /**
   * Hides the rows right away, then posts a runnable. executed is cleared first, so isFinished
   * reports false until something sets it again.
   */
  @Override
  public final boolean execute()
  {
    this.executed = false;
    // hideRows receives fresh as it stands. Nothing here sets it back to true, so a restored
    // instance passes false on each execute.
    this.sheetController.hideRows(this.firstRow, this.lastRow, this.sheetIndex, this.fresh);
    this.actionHistory.runOnUi(new HideRowsRunnable2(this));
    return true;
  }
  
  @Override
  public final boolean undo()
  {
    this.executed = false;
    // Unhide always passes true as the last argument, whatever fresh holds.
    this.sheetController.unhideRows(this.firstRow, this.lastRow, this.sheetIndex, true);
    this.actionHistory.runOnUi(new HideRowsRunnable(this));
    return true;
  }
  
  @Override
  public final void restoreState(JSONObject paramJSONObject)
    throws JSONException
  {
    if (paramJSONObject != null)
    {
      if (paramJSONObject.has("sheetIndex")) {
        this.sheetIndex = paramJSONObject.getInt("sheetIndex");
      }
      if (paramJSONObject.has("firstRow")) {
        this.firstRow = paramJSONObject.getInt("firstRow");
      }
      if (paramJSONObject.has("lastRow")) {
        this.lastRow = paramJSONObject.getInt("lastRow");
      }
      // fresh turns false for any non-null object, even one holding none of the keys. A missing
      // key keeps its field's previous value, which is 0 after the no-arg constructor.
      this.fresh = false;
    }
  }
  
  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("actionId", getClass().getCanonicalName());
    localJSONObject.put("sheetIndex", this.sheetIndex);
    localJSONObject.put("firstRow", this.firstRow);
    localJSONObject.put("lastRow", this.lastRow);
    return localJSONObject;
  }
  
  @Override
  public int hashCode()
  {
    int i = 1;
    // For example, firstRow 1, lastRow 1 and sheetIndex 2 give ((31+1)*31+1)*31+2 = 993*31+2 =
    // 30785.
    i = 31 * i + this.firstRow;
    i = 31 * i + this.lastRow;
    i = 31 * i + this.sheetIndex;
    return i;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    if (getClass() != paramObject.getClass()) {
      // The classes must match exactly, so an instance of a subclass is never equal to this one.
      return false;
    }
    HideRowsAction localHideRowsAction = (HideRowsAction)paramObject;
    if (this.firstRow != localHideRowsAction.firstRow) {
      return false;
    }
    if (this.lastRow != localHideRowsAction.lastRow) {
      return false;
    }
    if (this.sheetIndex != localHideRowsAction.sheetIndex) {
      return false;
    }
    return true;
  }
  
  @Override
  public final boolean isFinished()
  {
    return this.executed;
  }
}
