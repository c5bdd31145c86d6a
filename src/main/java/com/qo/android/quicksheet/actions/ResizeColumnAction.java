/*
 * Records a column width change as a starting width and a signed delta so it can be replayed,
 * undone and saved. The constructor captures the current selection into range. execute clamps the
 * delta and posts a ResizeColumnTask through the sheet controller, and undo posts a
 * ResizeColumnUndoTask; neither changes the sheet itself. toJson and restoreState carry the same
 * fields plus four range bounds, and equals and hashCode compare those same six fields.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable column resize stored as oldColumnWidth plus columnWidthDelta. execute posts the
 * forward task and undo posts the reversed one.
 */
public class ResizeColumnAction implements Undoable {

  // factory and action specific data
  final ActionsFactory factory;

  /**
   * Transient, so toJson never writes it. Both task-posting methods reset it to false, and
   * isFinished only reports it.
   */
  protected transient boolean processing = false;
  // specific data to this action 
  int columnIndex;
  /**
   * Width before the change; execute adds columnWidthDelta to it to test the resulting width.
   */
  double oldColumnWidth; //for undo
  double columnWidthDelta;
  /**
   * Null after the no-argument constructor until restoreState builds it, and toJson reads it
   * without a check.
   */
  org.apache.poi.ss.util.b range; // the range selected
  boolean notifyListeners;
  int sheetIndex;

  /**
   * Used when rebuilding from JSON: only the factory is set, so restoreState must run before
   * toJson.
   */
  public ResizeColumnAction() {

    factory = ActionsFactory.getInstance();
  }

  public ResizeColumnAction(ActionsFactory factory, final int sheetIndex, final int columnIndex, final double oldColumnWidth,
      final double columnWidthDelta, final boolean notifyListeners) {

    this.factory = factory;
    this.columnIndex = columnIndex;
    this.oldColumnWidth = oldColumnWidth;
    this.columnWidthDelta = columnWidthDelta;
    // The range is taken from the selection at construction time and does not depend on
    // columnIndex.
    range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
    this.sheetIndex = sheetIndex;
    this.notifyListeners = notifyListeners;
  }

  @Override
  public final boolean execute() {

    processing = false;

    // A result of zero or less is clamped so the width ends at 1: old 10 and delta -15 give a
    // delta of -9. The clamped value overwrites the field, so later toJson, equals and hashCode
    // see it.
    if (oldColumnWidth + columnWidthDelta <= 0) {
      columnWidthDelta = -oldColumnWidth + 1;
    }

    factory.getSheetController().runOnUi(new ResizeColumnTask(this));

    return true;
  }

  @Override
  public final boolean undo() {

    processing = false;
    // reversed
    factory.getSheetController().runOnUi(new ResizeColumnUndoTask(this));

    return true;
  }

  @Override
  public final void restoreState(JSONObject jsonObject) throws JSONException {

    // A null object leaves every field as it was, and each missing key keeps that field's current
    // value.
    if (jsonObject != null) {
      if (jsonObject.has("columnIndex")) {
        this.columnIndex = (short) jsonObject.getInt("columnIndex");
      }

      if (jsonObject.has("columnWidthDelta")) {
        this.columnWidthDelta = jsonObject.getDouble("columnWidthDelta");
      }

      if (jsonObject.has("notifyListeners")) {
        this.notifyListeners = jsonObject.getBoolean("notifyListeners");
      }

      if (jsonObject.has("oldColumnWidth")) {
        this.oldColumnWidth = jsonObject.getDouble("oldColumnWidth");
      }

      if (jsonObject.has("sheetIndex")) {
        this.sheetIndex = jsonObject.getInt("sheetIndex");
      }

      // Missing bounds default to 0. The range is rebuilt even when no bound keys are present,
      // using sheetIndex as read above, so it follows a restored sheet index.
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

    jsonObject.put("actionId", this.getClass().getCanonicalName());
    jsonObject.put("columnIndex", columnIndex);
    jsonObject.put("columnWidthDelta", columnWidthDelta);
    jsonObject.put("notifyListeners", notifyListeners);
    jsonObject.put("oldColumnWidth", oldColumnWidth);
    jsonObject.put("sheetIndex", this.sheetIndex);
    jsonObject.put("firstRow", range.d());
    jsonObject.put("firstCol", range.e());
    jsonObject.put("lastRow", range.f());
    jsonObject.put("lastCol", range.i());

    return jsonObject;
  }

  @Override
  public int hashCode() {

    final int prime = 31;
    int result = 1;
    result = prime * result + columnIndex;
    long temp;
    // Doubles are hashed by their bit pattern to agree with equals, so NaN matches NaN while 0.0
    // and -0.0 differ.
    temp = Double.doubleToLongBits(columnWidthDelta);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + (notifyListeners ? 1231 : 1237);
    temp = Double.doubleToLongBits(oldColumnWidth);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + ((range == null) ? 0 : range.hashCode());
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
    ResizeColumnAction other = (ResizeColumnAction) obj;
    if (columnIndex != other.columnIndex)
      return false;
    if (Double.doubleToLongBits(columnWidthDelta) != Double.doubleToLongBits(other.columnWidthDelta))
      return false;
    if (notifyListeners != other.notifyListeners)
      return false;
    if (Double.doubleToLongBits(oldColumnWidth) != Double.doubleToLongBits(other.oldColumnWidth))
      return false;
    if (range == null) {
      if (other.range != null)
        return false;
    } else if (!range.equals(other.range))
      return false;
    if (sheetIndex != other.sheetIndex) {
      return false;
    }
    return true;
  }

  /**
   * Only reports processing; execute and undo both set it to false, and nothing here sets it to
   * true.
   */
  @Override
  public final boolean isFinished() {

    return processing;
  }
}
