/*
 * Undoable action that inserts columns for a stored range on one sheet by running an
 * AddColumnsTask, and removes them on undo with a RemoveColumnsTask. Each step acts only while the
 * selection reports isEnabled; when it is disabled the step does nothing and still returns true.
 * The task's updateModel runs at once, and a runnable holding the task is posted through the sheet
 * controller. toJson and restoreState persist the sheet index and the range's four bounds under
 * lower-case keys.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertColumnsAction
  implements Undoable
{
  private org.apache.poi.ss.util.b range;
  private ActionsFactory actionsFactory;
  private int sheetIndex;
  protected transient boolean executed;
  
  /**
   * range stays null here. toJson dereferences range, so a restoreState call with a non-null
   * object must come before toJson.
   */
  public InsertColumnsAction()
  {
    this.executed = false;
    this.actionsFactory = ActionsFactory.getInstance();
  }
  
  /**
   * Stores a new range object built from the one passed in, together with the given sheet index.
   */
  public InsertColumnsAction(ActionsFactory paramActionsFactory, org.apache.poi.ss.util.b paramCellRange, int paramInt)
  {
    this.executed = false;
    this.actionsFactory = paramActionsFactory;
    this.range = new org.apache.poi.ss.util.b(paramCellRange);
    this.sheetIndex = paramInt;
  }
  
  @Override
  public final boolean execute()
  {
    if (this.actionsFactory.getSelection().isEnabled())
    {
      // executed is cleared only inside the enabled branch. When the selection is disabled the
      // flag keeps its previous value.
      this.executed = false;
      // Only the factory, range, sheet index and the true flag are given; the other four arguments
      // are null.
      AddColumnsTask localAddColumnsTask = new AddColumnsTask(this.actionsFactory, this.range, this.sheetIndex, null, null, null, true, null);
      localAddColumnsTask.updateModel();
      this.actionsFactory.getSheetController().runOnUi(new InsertColumnsTaskRunnable(this, localAddColumnsTask));
    }
    return true;
  }
  
  @Override
  public final boolean undo()
  {
    if (this.actionsFactory.getSelection().isEnabled())
    {
      this.executed = false;
      RemoveColumnsTask localRemoveColumnsTask = new RemoveColumnsTask(this.actionsFactory, this.range, this.sheetIndex, null);
      // The range becomes the current selection before the remove task updates the model.
      this.actionsFactory.getSelection().applySelection(this.range);
      localRemoveColumnsTask.updateModel();
      this.actionsFactory.getSheetController().runOnUi(new InsertColumnsUndoRunnable(this, localRemoveColumnsTask));
    }
    return true;
  }
  
  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("actionId", getClass().getCanonicalName());
    localJSONObject.put("sheetIndex", this.sheetIndex);
    // The range getters d(), e(), f() and i() are written as firstrow, firstcol, lastrow and
    // lastcol, and restoreState passes them back in that same order.
    localJSONObject.put("firstrow", this.range.d());
    localJSONObject.put("firstcol", this.range.e());
    localJSONObject.put("lastrow", this.range.f());
    localJSONObject.put("lastcol", this.range.i());
    return localJSONObject;
  }
  
  @Override
  public final void restoreState(JSONObject paramJSONObject)
    throws JSONException
  {
    if (paramJSONObject != null)
    {
      // If the key is missing, sheetIndex keeps its prior value, and that value also goes to the
      // new range.
      if (paramJSONObject.has("sheetIndex")) {
        this.sheetIndex = paramJSONObject.getInt("sheetIndex");
      }
      // Each missing bound defaults to 0. For example, {"sheetIndex":1,"lastcol":3} builds the
      // range from 0, 0, 0, 3 with 1 as its last argument.
      int i = paramJSONObject.has("firstrow") ? paramJSONObject.getInt("firstrow") : 0;
      int j = paramJSONObject.has("firstcol") ? paramJSONObject.getInt("firstcol") : 0;
      int k = paramJSONObject.has("lastrow") ? paramJSONObject.getInt("lastrow") : 0;
      int m = paramJSONObject.has("lastcol") ? paramJSONObject.getInt("lastcol") : 0;
      this.range = new org.apache.poi.ss.util.b(i, j, k, m, this.sheetIndex);
    }
  }
  
  @Override
  public int hashCode()
  {
    int i = 1;
    i = 31 * i + this.sheetIndex;
    // A null range contributes 0, matching the null handling in equals.
    i = 31 * i + (this.range == null ? 0 : this.range.hashCode());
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
      return false;
    }
    InsertColumnsAction localInsertColumnsAction = (InsertColumnsAction)paramObject;
    if (this.sheetIndex != localInsertColumnsAction.sheetIndex) {
      return false;
    }
    // Two actions with null ranges and the same sheet index are equal.
    if (this.range == null)
    {
      if (localInsertColumnsAction.range != null) {
        return false;
      }
    }
    else if (!this.range.equals(localInsertColumnsAction.range)) {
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
