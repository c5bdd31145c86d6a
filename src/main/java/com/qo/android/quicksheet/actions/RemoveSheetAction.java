package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.listeners.SheetTabListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An undoable action that represents a removed worksheet.
 */
public class RemoveSheetAction implements Undoable {

  /**
   * Transient boolean representing whether or not an action should be included
   * in the user's undo menu
   */
  protected transient boolean undone = false;
  /**
   * Transient QuickSheet
   */
  transient Quicksheet sheet;

  /**
   * Index of the worksheet the action needs to be performed upon
   */
  int sheetIndex;
  /**
   * SheetTabListener
   */
  transient ArrayList<SheetTabListener> listeners;

  /**
   * The action argument is not used. Only the index is checked.
   */
  static boolean checkSheetIndex(RemoveSheetAction action, int index) {
    return isValidSheetIndex(index);
  }

  /**
   * Schedules the follow-up work for the removed sheet and notifies the
   * listeners.
   */
  static void finishRemoval(RemoveSheetAction action) {
    // The follow-up listener is registered before the listeners hear of the removal.
    // A null or empty listener list is skipped.
    action.sheet.addListener(new RemoveSheetFlagListener(action));
    int index = action.sheetIndex;
    if (action.listeners != null && action.listeners.size() > 0) {
      for (SheetTabListener listener : action.listeners) {
        listener.onTabRemoved(index);
      }
    }
  }

  /**
   * Empty constructor
   */
  public RemoveSheetAction() {
    // Listeners stay null here until restoreState fetches them from the sheets bar.
    sheet = ActionsFactory.getInstance().getQuicksheet();
  }

  /**
   * Creates an undoable action representing a removed worksheet with the
   * specified parameters.
   * 
   * @param sheet The current worksheet
   * @param listeners Current listeners
   * @param sheetIndex Index of the sheet to be removed
   */
  public RemoveSheetAction(Quicksheet sheet, ArrayList<SheetTabListener> listeners,
      int sheetIndex) {

    this.sheet = sheet;
    this.sheetIndex = sheetIndex;
    this.listeners = listeners;
  }

  @Override
  public final boolean execute() {
    // An out-of-range index posts nothing, but true is still returned.
    if (isValidSheetIndex(sheetIndex)) {
      undone = false;

      RemoveSheetRunnable runnable = new RemoveSheetRunnable(this);
      sheet.getWorkbookController().runOnUi(runnable);

    }

    return true;
  }

  private static boolean isValidSheetIndex(int index) {
    // Accepts 0 up to the value of as_() inclusive. It reads the workbook from the global
    // ActionsFactory, not from this.sheet.
    return index >= 0
        && index <= ActionsFactory.getInstance().getSelection().getWorkbook().as_();
  }

  @Override
  public final boolean undo() {
    // Only the flag changes here. No runnable is posted by this method.
    undone = true;
    return true;
  }

  @Override
  public final void restoreState(JSONObject json) throws JSONException {
    if (json != null) {
      if (json.has("sheetIndex")) {
        sheetIndex = (json.getInt("sheetIndex"));
      }
    }

    // Listeners are transient, so they are refetched even when json is null. This relies on sheet
    // having been set by the constructor.
    listeners = sheet.getSheetsBar().getListeners();

  }

  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("actionId", this.getClass().getCanonicalName());
    json.put("sheetIndex", sheetIndex);

    return json;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + sheetIndex;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    RemoveSheetAction other = (RemoveSheetAction) obj;
    if (sheetIndex != other.sheetIndex)
      return false;
    return true;
  }

  @Override
  public final boolean isFinished() {
    return undone;
  }
}
