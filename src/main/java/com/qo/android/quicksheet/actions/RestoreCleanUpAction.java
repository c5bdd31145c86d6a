/*
 * Captures a sheet index and the selected range so a clean-up restore can be posted, saved to JSON
 * and rebuilt. execute posts a RestoreCleanUpTask through the sheet controller, while undo posts
 * nothing and only marks the action finished.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreCleanUpAction implements Undoable {

  protected transient boolean processing = false;
  /**
   * Transient here and never written by toJson; the no-argument constructor fetches it from
   * ActionsFactory again.
   */
  transient ActionsFactory factory;

  int sheetIndex;
  org.apache.poi.ss.util.b range; // the range selected

  // True when the index lies between 0 and the workbook's upper bound.
  static boolean isValidSheetIndex(RestoreCleanUpAction action, int index) {

    // The action argument is not read, and the bound is inclusive, so an index equal to as_()
    // passes.
    return index >= 0 && index <= ActionsFactory.getInstance().getSelection().getWorkbook().as_();
  }

  /**
   * Leaves range null until restoreState sets it, while toJson dereferences it.
   */
  public RestoreCleanUpAction() {

    factory = ActionsFactory.getInstance();
  }

  public RestoreCleanUpAction(ActionsFactory factory) {

    this.factory = factory;
    // Both values come from the selection at construction time, so later selection changes do not
    // affect them.
    sheetIndex = factory.getSelection().getActiveSheetIndex();

    range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
  }

  @Override
  public final boolean execute() {

    // Reset before posting, so isFinished reports false until undo sets the flag.
    processing = false;
    factory.getSheetController().runOnUi(new RestoreCleanUpTask(this));
    return true;
  }

  @Override
  public final boolean undo() {

    // Unlike execute, this posts no task and sets processing to true, so isFinished then
    // returns true.
    processing = true;

    return true;
  }

  @Override
  public final void restoreState(JSONObject jsonObject) throws JSONException {

    // A missing sheetIndex keeps the current one and missing bounds default to 0. The range is
    // rebuilt in either case with that sheet index.
    if (jsonObject != null) {

      if (jsonObject.has("sheetIndex")) {
        this.sheetIndex = jsonObject.getInt("sheetIndex");
      }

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
    // Only range and sheetIndex take part, matching equals; processing and factory do not.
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
    RestoreCleanUpAction other = (RestoreCleanUpAction) obj;
    if (range == null) {
      if (other.range != null)
        return false;
    } else if (!range.equals(other.range))
      return false;
    if (sheetIndex != other.sheetIndex)
      return false;
    return true;
  }

  @Override
  public final boolean isFinished() {

    return processing;
  }
}
