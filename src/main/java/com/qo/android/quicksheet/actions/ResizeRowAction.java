/*
 * Records a row height change as a starting height and a signed delta, with the same flow as the
 * column resize. execute clamps the delta and posts a ResizeRowTask through the sheet controller,
 * and undo posts a ResizeRowUndoTask; neither touches the sheet itself. The selection is captured
 * into range when the action is constructed. toJson and restoreState carry the indexes, heights,
 * flag and range bounds. The static updateRowHidden fills the transient rowHidden flag from the
 * workbook.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable row resize stored as oldRowHeight plus rowHeightDelta. execute posts the forward
 * task and undo posts the reversed one.
 */
public class ResizeRowAction implements Undoable {

  // factory and action specific data
  protected ActionsFactory factory;
  /**
   * Transient and absent from toJson, equals and hashCode; only updateRowHidden assigns it.
   */
  transient boolean rowHidden;
  /**
   * execute and undo both reset it to false, and isFinished reports it.
   */
  protected transient boolean processing = false;

  //en/disable listeners
  // specific data to this action 
  boolean notifyListeners;
  int rowIndex;
  double oldRowHeight; // for undo
  double rowHeightDelta;
  org.apache.poi.ss.util.b range; // the range selected
  int sheetIndex;

  // Stores the row's hidden state in rowHidden.
  static void updateRowHidden(ResizeRowAction action) {

    // Looks the sheet up by the action's sheetIndex rather than the active sheet; if the sheet or
    // the row is missing, rowHidden keeps its previous value.
    org.apache.poi.ssf.o sheet = action.factory.getSelection().getWorkbook().getSheetAt(action.sheetIndex);
    if (sheet != null) {
      org.apache.poi.ssf.m row = sheet.getRow(action.rowIndex);
      if (row != null) {
        action.rowHidden = row.isCustomHeight();
      }
    }
  }

  /**
   * Sets only the factory; range stays null until restoreState runs, and toJson needs it.
   */
  public ResizeRowAction() {

    factory = ActionsFactory.getInstance();
  }

  public ResizeRowAction(ActionsFactory factory, final int sheetIndex, final int rowIndex, final double oldRowHeight, final double rowHeightDelta,
      final boolean notifyListeners) {

    this.factory = factory;
    this.rowIndex = rowIndex;
    this.oldRowHeight = oldRowHeight;
    this.rowHeightDelta = rowHeightDelta;
    // range records the selection at construction, independent of rowIndex.
    range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
    this.sheetIndex = sheetIndex;
    this.notifyListeners = notifyListeners;
  }

  @Override
  public final boolean execute() {

    processing = false;

    // A result of zero or less is clamped so the height ends at exactly 0, unlike the column case,
    // which ends at 1: old 20 and delta -25 give a delta of -20. The field keeps the clamped value
    // for later toJson and equality checks.
    if (oldRowHeight + rowHeightDelta <= 0) {
      rowHeightDelta = -oldRowHeight;
    }

    factory.getSheetController().runOnUi(new ResizeRowTask(this));

    return true;
  }

  @Override
  public final boolean undo() {

    processing = false;
    // reversed
    factory.getSheetController().runOnUi(new ResizeRowUndoTask(this));
    return true;
  }

  @Override
  public final void restoreState(JSONObject jsonObject) throws JSONException {

    // A null object changes nothing, and each missing key leaves its field as it was.
    if (jsonObject != null) {
      if (jsonObject.has("rowIndex")) {
        this.rowIndex = jsonObject.getInt("rowIndex");
      }

      if (jsonObject.has("rowHeightDelta")) {
        this.rowHeightDelta = jsonObject.getDouble("rowHeightDelta");
      }

      if (jsonObject.has("notifyListeners")) {
        this.notifyListeners = jsonObject.getBoolean("notifyListeners");
      }

      if (jsonObject.has("oldRowHeight")) {
        this.oldRowHeight = jsonObject.getDouble("oldRowHeight");
      }

      if (jsonObject.has("sheetIndex")) {
        this.sheetIndex = jsonObject.getInt("sheetIndex");
      }

      // Bounds default to 0 when absent. The range is rebuilt even with no bound keys, using the
      // sheetIndex restored above.
      int firstRow = 0;
      int firstCol = 0;
      int lastRow = 0;
      int lastCol = 0;

      if (jsonObject.has("firstRow")) {
        firstRow = jsonObject.getInt("firstRow");
      }

      if (jsonObject.has("firstCol")) {
        firstCol = jsonObject.getInt("firstCol");
      }

      if (jsonObject.has("lastRow")) {
        lastRow = jsonObject.getInt("lastRow");
      }

      if (jsonObject.has("lastCol")) {
        lastCol = jsonObject.getInt("lastCol");
      }

      this.range = new org.apache.poi.ss.util.b(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {

    JSONObject jsonObject = new JSONObject();

    // The transient rowHidden and processing flags are not written.
    jsonObject.put("actionId", this.getClass().getCanonicalName());
    jsonObject.put("rowIndex", rowIndex);
    jsonObject.put("rowHeightDelta", rowHeightDelta);
    jsonObject.put("notifyListeners", notifyListeners);
    jsonObject.put("sheetIndex", this.sheetIndex);
    jsonObject.put("firstRow", range.d());
    jsonObject.put("firstCol", range.e());
    jsonObject.put("lastRow", range.f());
    jsonObject.put("lastCol", range.i());
    jsonObject.put("oldRowHeight", oldRowHeight);

    return jsonObject;
  }

  @Override
  public int hashCode() {

    final int prime = 31;
    int result = 1;
    result = prime * result + (notifyListeners ? 1231 : 1237);
    long temp;
    // Doubles are hashed by bit pattern to agree with equals, which compares them with
    // doubleToLongBits.
    temp = Double.doubleToLongBits(oldRowHeight);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + ((range == null) ? 0 : range.hashCode());
    temp = Double.doubleToLongBits(rowHeightDelta);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + rowIndex;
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
    ResizeRowAction other = (ResizeRowAction) obj;
    if (notifyListeners != other.notifyListeners)
      return false;
    if (Double.doubleToLongBits(oldRowHeight) != Double.doubleToLongBits(other.oldRowHeight))
      return false;
    if (range == null) {
      if (other.range != null)
        return false;
    } else if (!range.equals(other.range))
      return false;
    if (Double.doubleToLongBits(rowHeightDelta) != Double.doubleToLongBits(other.rowHeightDelta))
      return false;
    if (rowIndex != other.rowIndex)
      return false;
    if (sheetIndex != other.sheetIndex)
      return false;
    return true;
  }

  /**
   * Returns processing, which execute and undo both leave at false.
   */
  @Override
  public final boolean isFinished() {

    return processing;
  }
}
