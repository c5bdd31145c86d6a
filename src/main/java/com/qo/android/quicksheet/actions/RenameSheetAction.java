package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.Quicksheet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An undoable action that represents a worksheet rename operation. Runs
 * {@link RenameSheetFirstRunnable} and {@link RenameSheetSecondRunnable}.
 */
public class RenameSheetAction implements Undoable {

  /**
   * Transient boolean representing whether or not an action should be included
   * in the user's undo menu
   */
  protected transient boolean undone = false;
  /**
   * Index of the sheet on the workbook
   */
  int sheetIndex;
  /**
   * Transient QuickSheet
   */
  transient Quicksheet sheet;
  /**
   * Original name of the Renamed worksheet
   */
  String originalName;
  /**
   * New name of the Renamed worksheet
   */
  String newName;

  /**
   * Empty constructor
   */
  public RenameSheetAction() {
    // sheet is transient and comes from the global factory, so a JSON-restored instance still has
    // a target.
    sheet = ActionsFactory.getInstance().getQuicksheet();
  }

  /**
   * Creates an undoable action representing a worksheet renaming operation.
   * 
   * @param sheet QuickSheet
   * @param sheetIndex Index of the sheet to be renamed
   * @param originalName original name of the sheet
   * @param newName new name for the sheet
   */
  public RenameSheetAction(Quicksheet sheet, int sheetIndex, String originalName, String newName) {
    this.sheet = sheet;
    this.sheetIndex = sheetIndex;
    this.originalName = originalName;
    this.newName = newName;

  }

  @Override
  public final boolean execute() {
    // Applies the rename through RenameSheetFirstRunnable on the workbook controller. undo
    // posts RenameSheetSecondRunnable instead.
    undone = false;
    RenameSheetFirstRunnable runnable = new RenameSheetFirstRunnable(this);
    sheet.getWorkbookController().runOnUi(runnable);

    return true;
  }

  @Override
  public final boolean undo() {

    // This method also resets undone to false, so isFinished stays false after both steps.
    undone = false;

    RenameSheetSecondRunnable runnable = new RenameSheetSecondRunnable(this);
    sheet.getWorkbookController().runOnUi(runnable);

    return true;

  }

  @Override
  public final void restoreState(JSONObject json) throws JSONException {
    // Unlike the other actions, an absent key leaves the current field value as it is instead of
    // defaulting.
    if (json != null) {
      if (json.has("sheetIndex")) {
        sheetIndex = (json.getInt("sheetIndex"));
      }
      if (json.has("originalSheetName")) {
        originalName = (json.getString("originalSheetName"));
      }
      if (json.has("newSheetName")) {
        newName = (json.getString("newSheetName"));
      }
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();

    json.put("actionId", this.getClass().getCanonicalName());
    json.put("sheetIndex", sheetIndex);
    // With org.json a null name removes the key rather than storing it, so restoreState then
    // leaves that field unchanged.
    json.put("originalSheetName", originalName);
    json.put("newSheetName", newName);

    return json;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((newName == null) ? 0 : newName.hashCode());
    result = prime * result + ((originalName == null) ? 0 : originalName.hashCode());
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
    RenameSheetAction other = (RenameSheetAction) obj;
    // Null names compare equal only to null.
    if (newName == null) {
      if (other.newName != null)
        return false;
    } else if (!newName.equals(other.newName))
      return false;
    if (originalName == null) {
      if (other.originalName != null)
        return false;
    } else if (!originalName.equals(other.originalName))
      return false;
    if (sheetIndex != other.sheetIndex)
      return false;
    return true;
  }

  @Override
  public final boolean isFinished() {
    return undone;
  }

}
