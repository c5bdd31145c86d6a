/*
 * Applies a horizontal and vertical alignment to a block of rows, both to the row styles and to
 * each existing cell in those rows, and can reverse it. execute calls applyRowFormat, then records
 * each cell's old alignment pair and sets the new one. Next it records each row style's pair and
 * registers an updated style. Finally it posts a UI update and queues a cell update. undo writes
 * the recorded pairs back, looking first in the cell map, then the row map, then using (1, 2).
 */
package com.qo.android.quicksheet.actions;

import android.util.Pair;

import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

public class RowAlignmentAction extends BasicRowColumnFormatAction {

  /**
   * Applied as the first setMargins argument and through the style's b call; saved to JSON as an
   * int and cast back to short on restore.
   */
  private short horizontalAlign;

  private short verticalAlign;

  /**
   * Both maps are transient and filled only by execute. undo reads them, so it relies
   * on execute having run on this same instance.
   */
  private transient HashMap<Integer, Pair<Short, Short>> originalRowAligns;

  /**
   * Keyed by cell address; each pair holds the style's e() and g() values, which undo passes back
   * as the first and second setMargins arguments.
   */
  private transient HashMap<org.apache.poi.ss.util.a, Pair<Short, Short>> originalCellAligns;

  // Hands a refresh task for this action to the sheet controller.
  static void postRefresh(RowAlignmentAction action) {

    action.actionsFactory.getSheetController().runOnUi(new RowAlignmentTask(action));
  }

  public RowAlignmentAction() {

    super();

    actionsFactory = ActionsFactory.getInstance();
  }

  public RowAlignmentAction(ActionsFactory factory, final short horizontalAlign, final short verticalAlign) {

    super(factory, factory.getSelection().getSelection(), factory.getSelection().getActiveSheetIndex());

    this.horizontalAlign = horizontalAlign;
    this.verticalAlign = verticalAlign;
  }

  @Override
  public final boolean execute() {

    executed = false;

    applyRowFormat();

    final int firstRow = range.d();
    final int lastRow = range.f();
    final org.apache.poi.ssf.o activeSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
    // A new map is made on every run, so a second execute replaces the pairs from the first.
    originalCellAligns = new HashMap<org.apache.poi.ss.util.a, Pair<Short, Short>>();
    if (activeSheet != null) {

      for (Iterator<org.apache.poi.ssf.m> it2 = activeSheet.rowIterator(); it2.hasNext();) {
        org.apache.poi.ssf.m row = it2.next();

        if (row == null) {
          continue;
        }

        int rowIndex = row.getRowNum();
        // A row past lastRow ends the loop rather than being skipped, so any later rows from the
        // iterator are not visited.
        if (rowIndex > lastRow) {
          break;
        }
        if (rowIndex < firstRow || rowIndex > lastRow) {
          continue;
        }

        Iterator<b_2> it3 = row.cellIterator();
        while (it3.hasNext()) {
          b_2 cell = it3.next();

          int columnIndex = cell.f();
          org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(cell.d(), columnIndex, sheetIndex);
          QSCell2003 qsCell = actionsFactory.getSelection().getCell(address, false, sheetIndex);

          // A cell with no QSCell still gets the fallback pair (1, 2) recorded, ahead of the lock
          // test below, so undo has a pair for it.
          if (qsCell == null) {
            // default alignment pair
            originalCellAligns.put(address, new Pair<Short, Short>((short) 1, (short) 2));
            continue;
          }

          // A locked cell is skipped, with nothing recorded or changed, unless range.c() is true
          // or the controller reports the cell inside range.
          if (actionsFactory.getActiveSheet().isCellLocked(address)) {
            if (!range.c() && !actionsFactory.getSheetController().isCellInRange(address, range)) {
              continue;
            }
          }

          if (qsCell.getEffectiveStyle() != null) {
            originalCellAligns.put(address,
                new Pair<Short, Short>(qsCell.getEffectiveStyle().e(), qsCell.getEffectiveStyle().g()));
          }
          else {
            originalCellAligns.put(address, new Pair<Short, Short>((short) 1, (short) 2));
          }

          qsCell.setMargins(horizontalAlign, verticalAlign);
          actionsFactory.getActiveSheet().invalidate(address);
        }
      }
    }

    // This loop covers every index from the first to the last bound, including rows absent from
    // the sheet, while the cell loop above only sees rows the iterator returns.
    originalRowAligns = new HashMap<Integer, Pair<Short, Short>>();

    org.apache.poi.ssf.p workBook = actionsFactory.getSelection().getWorkbook();
    org.apache.poi.ssf.o sheet = workBook.getSheetAt(sheetIndex);
    for (int i = range.d(), last = range.f(); i <= last; i++) {

      actionsFactory.getSelection().setCurrentRow(i);
      org.apache.poi.ssf.m row = sheet.getRow(i);
      boolean emptyRow = false;

      // A missing row is created so a style can be set on it, and its recorded pair stays (1, 2)
      // because it had no prior style.
      if (row == null) {
        emptyRow = true;
        row = sheet.createRow(i);
      }

      org.apache.poi.ssf.d style = row.getRowStyle();
      Pair<Short, Short> oldAligns = new Pair<Short, Short>((short) 1, (short) 2);

      if (!emptyRow) {

        if (style != null) {
          oldAligns = new Pair<Short, Short>(style.e(), style.g());
        }
      }

      originalRowAligns.put(i, oldAligns);

      // The style returned here is edited and registered through addCellStyle, and the returned
      // index is set on the row; if it is null, the row keeps its style.
      style = workBook.createCellStyle(style);
      if (style != null) {
        style.b(horizontalAlign);
        style.c(verticalAlign);
        row.setStyleIndex(workBook.addCellStyle(style));
      }
    }

    // When the action's sheet is not the active one, the update goes through a
    // RowAlignmentCallback posted on the quicksheet instead of straight to the controller.
    if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex()) {
      actionsFactory.getQuicksheet().post(new RowAlignmentCallback(this));
    }
    else {
      postAlignmentUpdate();
    }

    actionsFactory.queueCellUpdate(range, range.j());
    return true;
  }

  final void postAlignmentUpdate() {

    actionsFactory.getSheetController().runOnUi(new RowAlignmentTask(this));
  }

  @Override
  public final boolean undo() {

    executed = false;

    final org.apache.poi.ssf.o activeSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
    final int firstRow = range.d();
    final int lastRow = range.f();

    if (activeSheet != null) {

      for (Iterator<org.apache.poi.ssf.m> it2 = activeSheet.rowIterator(); it2.hasNext();) {
        org.apache.poi.ssf.m row = it2.next();

        // Unlike execute, rows past lastRow are skipped rather than ending the loop, so the whole
        // iterator is walked.
        if (row.getRowNum() >= firstRow && row.getRowNum() <= lastRow) {

          for (Iterator<b_2> it3 = row.cellIterator(); it3.hasNext();) {
            b_2 cell = it3.next();

            org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), sheetIndex);

            // Lookup order is the cell's recorded pair, else its row's recorded pair, else (1, 2);
            // a cell added after execute takes its row's pair.
            Pair<Short, Short> oldAligns = new Pair<Short, Short>((short) 1, (short) 2);
            if (originalCellAligns.containsKey(address)) {
              oldAligns = originalCellAligns.get(address);
            }
            else {
              int rowIndex = row.getRowNum();
              Pair<Short, Short> oldAligns2 = originalRowAligns.get(rowIndex);
              if (oldAligns2 != null) {
                oldAligns = oldAligns2;
              }
            }

            // Here getCell is called with true, whereas execute passed false, and the result is
            // used directly.
            QSCell2003 qsCell = actionsFactory.getSelection().getCell(address, true, sheetIndex);

            if (actionsFactory.getActiveSheet().isCellLocked(address)) {
              if (!range.c() && !actionsFactory.getSheetController().isCellInRange(address, range)) {
                continue;
              }
            }

            qsCell.setMargins(oldAligns.first, oldAligns.second);
            actionsFactory.getActiveSheet().invalidate(address);
          }
        }
      }
    }

    org.apache.poi.ssf.p workBook = actionsFactory.getSelection().getWorkbook();
    org.apache.poi.ssf.o sheet = workBook.getSheetAt(sheetIndex);
    // Missing rows are again created, but a new style is registered only for rows that have a
    // recorded pair.
    for (int i = range.d(), last = range.f(); i <= last; i++) {

      actionsFactory.getSelection().setCurrentRow(i);
      org.apache.poi.ssf.m row = sheet.getRow(i);

      if (row == null) {
        row = sheet.createRow(i);
      }
      org.apache.poi.ssf.d style = row.getRowStyle();

      style = workBook.createCellStyle(style);
      if (style != null) {
        if (originalRowAligns.get(i) != null) {
          Pair<Short, Short> oldAligns = originalRowAligns.get(i);
          style.b(oldAligns.first);
          style.c(oldAligns.second);
          row.setStyleIndex(workBook.addCellStyle(style));
        }
      }
    }

    actionsFactory.getSheetController().runOnUi(new RowAlignmentUndoTask(this));
    return true;
  }

  @Override
  public final void restoreState(JSONObject jsonObject) throws JSONException {

    if (jsonObject != null) {
      super.restoreState(jsonObject);

      if (jsonObject.has("horizontalAlign")) {
        this.horizontalAlign = (short) jsonObject.getInt("horizontalAlign");
      }

      if (jsonObject.has("verticalAlign")) {
        this.verticalAlign = (short) jsonObject.getInt("verticalAlign");
      }
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {

    JSONObject jsonObject = super.toJson();

    jsonObject.put("actionId", this.getClass().getCanonicalName());
    jsonObject.put("horizontalAlign", horizontalAlign);
    jsonObject.put("verticalAlign", verticalAlign);
    return jsonObject;
  }

  @Override
  public int hashCode() {

    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + horizontalAlign;
    result = prime * result + verticalAlign;
    return result;
  }

  @Override
  public boolean equals(Object obj) {

    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    // Besides the base class fields, only the two alignments are compared; the transient maps are
    // not.
    RowAlignmentAction other = (RowAlignmentAction) obj;
    if (horizontalAlign != other.horizontalAlign)
      return false;
    if (verticalAlign != other.verticalAlign)
      return false;
    return super.equals(other);
  }

}
