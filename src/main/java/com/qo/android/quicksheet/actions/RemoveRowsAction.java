/*
 * Removes a block of rows from one sheet in a way that can be undone, and re-inserts it on undo.
 * execute reads the unchanged sheet first, recording each row's height, style index and cells. It
 * then records the charts over the rows and the merged ranges and XLSX hyperlinks that touch them,
 * before RemoveRowsTask updates the model and the completion runnable is posted. undo hands the
 * records to AddRowsTask, restores ranges, hyperlinks and charts, reselects the cell recorded at
 * construction and sets undone last. Neither method acts until the selection is ready, and toJson
 * keeps only the sheet index and the range.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.charts.ChartSaveRestoreAction;
import com.qo.android.quicksheet.actions.tasks.AddRowsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.ss.util.SpreadSheetFormat.SSFormat;
import org.apache.poi.ssf.b_2;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undo record for a row removal. execute captures and removes the rows, and undo
 * re-adds them through AddRowsTask.
 */
public class RemoveRowsAction implements Undoable {

  protected transient boolean undone = false;

  private ActionsFactory factory;

  private int sheetIndex;

  private org.apache.poi.ss.util.b range;

  /**
   * Maps a row index to that row's non-null cells in column order; a row that exists but has no
   * cells maps to an empty list, and an absent row has no key.
   */
  private HashMap<Integer, List<b_2>> removedCells;

  /**
   * Maps a row index to the y() value of its row style, only for rows that exist and have a style.
   */
  private HashMap<Integer, Integer> styleIndexes;

  /**
   * Maps a row index to getHeight, only for rows that exist.
   */
  private HashMap<Integer, Integer> rowHeights;

  /**
   * affectedRanges and hyperlinks start empty, so the undo of a removal that ran before the selection
   * was ready, and captured nothing, restores none.
   */
  private List<org.apache.poi.ss.util.b> affectedRanges = new ArrayList<org.apache.poi.ss.util.b>();

  /**
   * Set only through setCellStrings and given unchanged to AddRowsTask on undo; it stays null if
   * never set.
   */
  private HashMap<org.apache.poi.ss.util.a, String> cellStrings;

  private List<org.apache.poi.ssf.j> hyperlinks = new ArrayList<org.apache.poi.ssf.j>();

  /**
   * The cell selected on this sheet when the full constructor ran; it stays null from the empty
   * constructor, and then undo does not touch the selection.
   */
  private org.apache.poi.ss.util.a selection = null;

  /**
   * Keeps the chart records from execute until undo restores them after AddRowsTask.
   */
  private final ChartSaveRestoreAction chartAction;

  public RemoveRowsAction() {
    factory = ActionsFactory.getInstance();
    chartAction = new ChartSaveRestoreAction(factory);
  }

  public RemoveRowsAction(ActionsFactory factory, org.apache.poi.ss.util.b range, int sheetIndex) {
    this.factory = factory;
    this.range = new org.apache.poi.ss.util.b(range);
    this.sheetIndex = sheetIndex;
    chartAction = new ChartSaveRestoreAction(factory);
    selection = factory.getSelection().getSelectedCell(sheetIndex);
  }

  @Override
  public final boolean execute() {

    // When the selection is not ready nothing is captured or removed, but the method still returns
    // true.
    if (factory.getSelection().isReady()) {
      undone = false;
      removedCells = new HashMap<Integer, List<b_2>>();
      rowHeights = new HashMap<Integer, Integer>();
      styleIndexes = new HashMap<Integer, Integer>();

      int firstRow = range.d();
      int lastRow = range.f();

      org.apache.poi.ssf.o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);

      if (sheet != null) {
        // Both bounds are inclusive, so rows 5 through 7 means three rows are read.
        for (int row = firstRow; row <= lastRow; row++) {
          if (sheet.getRow(row) != null) {
            rowHeights.put(row, sheet.getRow(row).getHeight());
          }
          if (sheet.getRow(row) != null && sheet.getRow(row).getRowStyle() != null) {
            styleIndexes.put(row, sheet.getRow(row).getRowStyle().y());
          }

          saveRowCells(sheet, row);
        }

      }

      /*   Charts: save contents   */
      chartAction.captureCharts(new org.apache.poi.ss.util.b(firstRow, 0, lastRow, org.apache.poi.ss.util.b.a_3,
          sheetIndex));

      /*   Charts: save positions   */
      chartAction.captureChartPositions(new org.apache.poi.ss.util.b(firstRow, 0, lastRow,
          org.apache.poi.ss.util.b.a_3, sheetIndex));

      // Ranges and hyperlinks are captured even when the sheet is null, so undo can always
      // iterate affectedRanges.
      collectAffectedRanges(firstRow, lastRow);
      collectHyperlinks(firstRow, lastRow);

      RemoveRowsTask task = new RemoveRowsTask(factory, range, sheetIndex, this);

      // The model changes only after all capture steps, because they must read the rows before
      // removal.
      task.updateModel();

      factory.getSheetController().runOnUi(new RemoveRowsCompletion(this, task));
    }
    return true;
  }

  @Override
  public final boolean undo() {

    if (factory.getSelection().isReady()) {
      undone = false;
      // The task is built before the range is selected; it receives the three maps from execute,
      // the false flag and cellStrings as they are.
      AddRowsTask task = new AddRowsTask(factory, range, sheetIndex, removedCells, rowHeights, styleIndexes,
          false, cellStrings);

      factory.getSelection().applySelection(range);

      task.updateModel();

      //Affected Ranges: Restore field values. 
      List<org.apache.poi.ss.util.b> sheetRanges = factory.getSelection().getMergedRangesIn(sheetIndex);
      for (org.apache.poi.ss.util.b range2 : affectedRanges) {
        if (!sheetRanges.contains(range2)) {
          // A current range overlapping the saved one is replaced by it (positions shifted by one)
          for (org.apache.poi.ss.util.b range1 : sheetRanges) {
            // Thanks to the break, at most one current range is removed for each saved range: the
            // first for which range2.a(range1) holds.
            if (range2.a(range1)) {
              factory.getSelection().removeRange(
                  new org.apache.poi.ss.util.b(range1.d() - 1, range1.e() - 1, range1.f() - 1, range1.i() - 1, range1
                      .j()), sheetIndex);

              break;
            }
          }
          // Every coordinate is lowered by one and j() is kept: saved values 10, 2, 12, 4 from
          // d(), e(), f(), i() are added as 9, 1, 11, 3.
          factory.getSelection().addRange(
              new org.apache.poi.ss.util.b(range2.d() - 1, range2.e() - 1, range2.f() - 1, range2.i() - 1,
                  range2.j()), sheetIndex);
        }
      }

      //Hyperlinks: restore field values.
      if (SpreadSheetFormat.a().b() == SSFormat.XLSX) {
        org.apache.poi.xssf.usermodel.HyperlinkRegistry registry = org.apache.poi.xssf.usermodel.HyperlinkRegistry.getInstance();
        for (org.apache.poi.ssf.j hyperlink : hyperlinks) {
          org.apache.poi.ssf.j res = registry.findHyperlink(((XPOIHyperLink) hyperlink).getCellRange(),
              ((XPOIHyperLink) hyperlink).getSheetId());

          // An existing registry link at the same cell range and sheet id goes to removeDuplicates
          // before the saved copy is added.
          if (res != null) {
            org.apache.poi.xssf.usermodel.HyperlinkRegistry.removeDuplicates(res);
          }

          registry.addHyperlink(hyperlink);
        }
      }

      /*   Charts: restore contents   */
      chartAction.restoreCharts();

      /*   Charts: restore positions   */
      chartAction.restoreChartPositions();

      factory.getSheetController().runOnUi(new AddRowsTaskRunnable(this, task));

      // For an action from the full constructor, the stored cell's b() and a() go to freezePane
      // before that cell is selected again.
      if (selection != null) {
        factory.getSelection().getWorkbook().getSheetAt(sheetIndex).freezePane(this.selection.b(), this.selection.a());
        factory.getSelection().setSelectedCell(this.selection);
      }

      // This is set last, so isFinished reports true only after a completed undo here.
      undone = true;
    }
    return true;
  }

  public final void setCellStrings(HashMap<org.apache.poi.ss.util.a, String> cellStrings) {
    this.cellStrings = cellStrings;
  }

  private void saveRowCells(org.apache.poi.ssf.o sheet, int row) {

    org.apache.poi.ssf.m xRow = sheet.getRow(row);
    if (xRow != null) {
      ArrayList<b_2> currRow = new ArrayList<b_2>();
      int firstColumn = xRow.getFirstCellNum();
      int lastColumn = xRow.getLastCellNum();
      // Probes every column from getFirstCellNum through getLastCellNum inclusive and skips null
      // cells, so gaps in a row do not produce entries.
      for (int ccol = firstColumn; ccol <= lastColumn; ccol++) {
        b_2 xCell = xRow.getCell(ccol);
        if (xCell != null) {
          currRow.add(xCell);
        }
      }
      removedCells.put(row, currRow);
    }
  }

  private void collectHyperlinks(int selectedFirstRow, int selectedLastRow) {

    if (SpreadSheetFormat.a().b() == SSFormat.XLSX) {
      org.apache.poi.ssf.o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);
      hyperlinks = new ArrayList<org.apache.poi.ssf.j>();

      for (org.apache.poi.ssf.j hyperlink : org.apache.poi.xssf.usermodel.HyperlinkRegistry.getInstance().getHyperlinks()) {

        // The row bounds are compared after adding one, so removing rows 10 to 12 keeps a link
        // when a() <= 13 and b() >= 11.
        if (((XPOIHyperLink) hyperlink).getSheetId().equals(((XPOISheet) sheet).getSheetId().getId())
            && hyperlink.a() <= selectedLastRow + 1
            && hyperlink.b() >= selectedFirstRow + 1) {
          hyperlinks.add(((XPOIHyperLink) hyperlink).copy());
        }
      }
    }
  }

  private void collectAffectedRanges(int selectedFirstRow, int selectedLastRow) {

    affectedRanges = new ArrayList<org.apache.poi.ss.util.b>();

    List<org.apache.poi.ss.util.b> selectedRanges = factory.getSelection().getMergedRangesIn(sheetIndex);

    for (org.apache.poi.ss.util.b selRange : selectedRanges) {
      // A merged range is kept when its d() or its f() lies within the shifted rows; for rows 10
      // to 12 that is 11..13.
      if (selRange.d() >= selectedFirstRow + 1 && selRange.d() <= selectedLastRow + 1
          || selRange.f() >= selectedFirstRow + 1 && selRange.f() <= selectedLastRow + 1) {
        affectedRanges.add(selRange);
      }
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();

    // actionId is the canonical class name; only sheetIndex and the four range bounds follow it.
    json.put("actionId", this.getClass().getCanonicalName());
    json.put("sheetIndex", sheetIndex);
    json.put("firstrow", range.d());
    json.put("firstcol", range.e());
    json.put("lastrow", range.f());
    json.put("lastcol", range.i());
    return json;
  }

  @Override
  public final void restoreState(JSONObject json) throws JSONException {
    if (json != null) {
      if (json.has("sheetIndex")) {
        sheetIndex = (json.getInt("sheetIndex"));
      }

      // A missing key leaves its bound at 0, and a missing sheetIndex keeps the current value;
      // range is rebuilt whenever json is non-null.
      int firstRow = 0;
      if (json.has("firstrow")) {
        firstRow = json.getInt("firstrow");
      }

      int firstCol = 0;
      if (json.has("firstcol")) {
        firstCol = json.getInt("firstcol");
      }

      int lastRow = 0;
      if (json.has("lastrow")) {
        lastRow = json.getInt("lastrow");
      }

      int lastCol = 0;
      if (json.has("lastcol")) {
        lastCol = json.getInt("lastcol");
      }
      range = new org.apache.poi.ss.util.b(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses only sheetIndex and range, to match equals; sheetIndex 0 with a null range gives 31 *
    // 31 = 961.
    result = prime * result + sheetIndex;
    result = prime * result + ((range == null) ? 0 : range.hashCode());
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
    RemoveRowsAction other = (RemoveRowsAction) obj;
    // Two actions on the same sheet with equal ranges are equal regardless of the cells each
    // captured.
    if (sheetIndex != other.sheetIndex)
      return false;
    if (range == null) {
      if (other.range != null)
        return false;
    } else if (!range.equals(other.range))
      return false;
    return true;
  }

  @Override
  public final boolean isFinished() {
    // This is false until undo has completed, and execute sets it back to false.
    return undone;
  }

}
