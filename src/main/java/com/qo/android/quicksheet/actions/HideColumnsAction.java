/*
 * Undoable action that hides a span of columns on one sheet and shows them again on undo. Both
 * steps change the sheet through the sheetController field and then post a runnable through
 * actionHistory. The two column bounds and the sheet index are the only persisted state: toJson
 * writes them with the class name as actionId, and restoreState reads back whichever keys are
 * present. equals and hashCode compare only those three ints.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONException;
import org.json.JSONObject;

public class HideColumnsAction
  implements HasActionCallback, Undoable
{
  protected transient boolean executed;
  private transient SheetController2 sheetController;
  transient SheetController actionHistory;
  /**
   * Passed as the last argument of hideColumns. It starts true and is set false only by
   * restoreState.
   */
  private transient boolean fresh;
  protected transient ActionsFactory actionsFactory;
  private int sheetIndex;
  private int firstCol;
  private int lastCol;
  
  // Accessor for the posted runnables; this action keeps no callback.
  static HasActionCallback.Callback getCompletionListener(HideColumnsAction paramHideColumnsAction)
  {
    return null;
  }
  
  public HideColumnsAction()
  {
    this.executed = false;
    this.fresh = true;
    this.actionsFactory = ActionsFactory.getInstance();
    this.sheetController = this.actionsFactory.getSelection();
    this.actionHistory = this.actionsFactory.getSheetController();
  }
  
  /**
   * Argument order is first column, last column, then sheet index, although the sheet index is
   * assigned first.
   */
  public HideColumnsAction(int paramInt1, int paramInt2, int paramInt3)
  {
    this.executed = false;
    this.fresh = true;
    this.actionsFactory = ActionsFactory.getInstance();
    this.sheetIndex = paramInt3;
    this.sheetController = this.actionsFactory.getSelection();
    this.actionHistory = this.actionsFactory.getSheetController();
    this.firstCol = paramInt1;
    this.lastCol = paramInt2;
  }
  
  /**
   * Hides the columns right away, then posts a runnable. executed is cleared first, so
   * isFinished reports false until something sets it again.
   */
  @Override
  public final boolean execute()
  {
    this.executed = false;
    this.sheetController.hideColumns(this.firstCol, this.lastCol, this.sheetIndex, this.fresh);
    // After a restored action has run once, fresh returns to true, so later redo calls pass true
    // like a new action does.
    if (!this.fresh) {
      this.fresh = true;
    }
    this.actionHistory.runOnUi(new HideColumnsFirstRunnable(this));
    return true;
  }
  
  @Override
  public final boolean undo()
  {
    this.executed = false;
    // Unhide always passes true as the last argument, whatever fresh holds.
    this.sheetController.unhideColumns(this.firstCol, this.lastCol, this.sheetIndex, true);
    this.actionHistory.runOnUi(new HideColumnsRunnable(this));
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
      if (paramJSONObject.has("firstCol")) {
        this.firstCol = paramJSONObject.getInt("firstCol");
      }
      if (paramJSONObject.has("lastCol")) {
        this.lastCol = paramJSONObject.getInt("lastCol");
      }
      // fresh turns false whenever a non-null object is given, even one holding none of the three
      // keys. A missing key leaves its field as it was, which is 0 for an action built by the
      // no-arg constructor.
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
    localJSONObject.put("firstCol", this.firstCol);
    localJSONObject.put("lastCol", this.lastCol);
    return localJSONObject;
  }
  
  @Override
  public int hashCode()
  {
    int i = 1;
    // 31-multiplier hash over the span. For example, firstCol 2, lastCol 4 and sheetIndex 0 give
    // ((1*31+2)*31+4)*31+0 = 1027*31 = 31837.
    i = 31 * i + this.firstCol;
    i = 31 * i + this.lastCol;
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
    // The classes must match exactly, so an instance of a subclass never equals this one.
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    HideColumnsAction localHideColumnsAction = (HideColumnsAction)paramObject;
    if (this.firstCol != localHideColumnsAction.firstCol) {
      return false;
    }
    if (this.lastCol != localHideColumnsAction.lastCol) {
      return false;
    }
    if (this.sheetIndex != localHideColumnsAction.sheetIndex) {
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
