/*
 * Undoable action that adds a sheet by posting an InsertSheetRunnable through the workbook
 * controller of the Quicksheet it holds. Only the class name is persisted. restoreState ignores
 * its argument and only sets loadedFromJson. undo touches no sheet and only sets executed to true.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.Quicksheet;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertSheetAction
  implements Undoable
{
  transient Quicksheet sheet;
  transient boolean loadedFromJson;
  protected transient boolean executed;
  
  // Accessor for the posted runnable; clears the restored flag.
  static boolean access$1700(InsertSheetAction paramInsertSheetAction, boolean paramBoolean)
  {
    // Ignores its boolean argument and always returns false.
    paramInsertSheetAction.loadedFromJson = false;
    return false;
  }
  
  public InsertSheetAction()
  {
    this.executed = false;
    // The no-arg form takes the Quicksheet from the ActionsFactory singleton at construction time.
    this.sheet = ActionsFactory.getInstance().getQuicksheet();
  }
  
  public InsertSheetAction(Quicksheet paramQuicksheet)
  {
    this.executed = false;
    this.sheet = paramQuicksheet;
  }
  
  @Override
  public final boolean execute()
  {
    // Cleared before posting, so isFinished reports false from this point until executed is set
    // true again.
    this.executed = false;
    this.sheet.getWorkbookController().runOnUi(new InsertSheetRunnable(this));
    return true;
  }
  
  @Override
  public final boolean undo()
  {
    this.executed = true;
    return true;
  }
  
  @Override
  public final void restoreState(JSONObject paramJSONObject)
  {
    this.loadedFromJson = true;
  }
  
  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("actionId", getClass().getCanonicalName());
    return localJSONObject;
  }
  
  @Override
  public final boolean isFinished()
  {
    return this.executed;
  }
}
