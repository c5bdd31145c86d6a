/*
 * Removes a block of columns from one sheet in a way that can be undone, and puts the block back
 * on undo. execute first records, from the unchanged sheet, each removed column's width, cells and
 * style index. It then records the merged ranges and XLSX hyperlinks that touch the block and the
 * charts over it. Only after that does RemoveColumnsTask change the model, and the UI follow-up is
 * posted. undo hands these records to AddColumnsTask, re-adds the saved ranges and hyperlinks,
 * restores the charts and reselects the cell recorded at construction. Neither method does
 * anything until the selection reports ready, and a restored action holds only sheetIndex and
 * range.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.charts.ChartSaveRestoreAction;
import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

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
 * Undo record for a column removal. execute performs the removal after capturing the state,
 * and undo puts that state back.
 */
public class RemoveColumnsAction implements Undoable {

  protected transient boolean undone;

  /**
   * Supplies the selection, workbook and sheet controller for every step; the empty constructor
   * takes the shared ActionsFactory instance.
   */
  private final ActionsFactory factory;

  private int sheetIndex;

  /**
   * Built anew from the caller's range in the constructor and replaced entirely by restoreState;
   * together with sheetIndex it is the only state written by toJson.
   */
  private org.apache.poi.ss.util.b range;

  /**
   * Captured cells keyed by (row, column, sheetIndex). These maps and lists are filled only in
   * execute and are not written by toJson.
   */
  private HashMap<org.apache.poi.ss.util.a, b_2> savedCells;

  /**
   * Maps each removed column index to its getColumnWidth value read before removal, and is handed
   * to AddColumnsTask on undo.
   */
  private HashMap<Integer, Integer> columnWidths;

  /**
   * Maps a column index to the y() value of sheet.j for that column; a column for which j returns
   * null gets no entry.
   */
  private HashMap<Integer, Integer> styleIndexes;

  /**
   * affectedRanges and hyperlinks start empty, so the undo of a removal that ran before the selection
   * was ready, and captured nothing, restores none.
   */
  private List<org.apache.poi.ss.util.b> affectedRanges = new ArrayList<org.apache.poi.ss.util.b>();

  /**
   * Set only through setCellStrings and passed unchanged to AddColumnsTask; it stays null if that
   * setter is never called.
   */
  private HashMap<org.apache.poi.ss.util.a, String> cellStrings;

  private List<org.apache.poi.ssf.j> hyperlinks = new ArrayList<org.apache.poi.ssf.j>();

  /**
   * Selected cell at construction time. It is null when created through the empty constructor, and
   * then undo leaves the selection alone.
   */
  private org.apache.poi.ss.util.a selection;

  /**
   * Keeps the chart records between execute and undo: capture runs before the model change, and
   * restore runs after AddColumnsTask.
   */
  private final ChartSaveRestoreAction chartAction;

  public RemoveColumnsAction() {
    factory = ActionsFactory.getInstance();
    chartAction = new ChartSaveRestoreAction(factory);
  }

  public RemoveColumnsAction(ActionsFactory factory, org.apache.poi.ss.util.b range, int sheetIndex) {
    this.factory = factory;
    this.range = new org.apache.poi.ss.util.b(range);
    this.sheetIndex = sheetIndex;
    chartAction = new ChartSaveRestoreAction(factory);
    selection = factory.getSelection().getSelectedCell(sheetIndex);
  }

  @Override
  public final boolean execute() {

    // When the selection is not ready nothing is captured or removed, yet the method still returns
    // true.
    if (factory.getSelection().isReady()) {
      undone = false;
      savedCells = new HashMap<org.apache.poi.ss.util.a, b_2>();
      styleIndexes = new HashMap<Integer, Integer>();
      columnWidths = new HashMap<Integer, Integer>();

      // All captures below read the sheet as it is before the removal, so they must stay ahead of
      // task.updateModel().
      int firstColumn = range.e();
      int lastColumn = range.i();

      org.apache.poi.ssf.o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);

      if (sheet != null) {

        // Both bounds are inclusive, so removing columns 3 through 5 records three widths and
        // scans three columns of cells.
        for (int colIndex = firstColumn; colIndex <= lastColumn; colIndex++) {
          columnWidths.put(colIndex, sheet.getColumnWidth(colIndex));
          saveColumnCells(sheet, colIndex);
        }
        saveColumnStyles(firstColumn, lastColumn, sheet);
      }

      // These two calls run even when the sheet is null, so affectedRanges and (for XLSX)
      // hyperlinks always exist for undo.
      collectAffectedRanges(firstColumn, lastColumn);
      collectHyperlinks(firstColumn, lastColumn);

      /*   Charts: save contents   */
      chartAction.captureCharts(new org.apache.poi.ss.util.b(0, firstColumn, org.apache.poi.ss.util.b.b_3, lastColumn,
          sheetIndex));

      /*   Charts: save positions   */
      chartAction.captureChartPositions(new org.apache.poi.ss.util.b(0, firstColumn, org.apache.poi.ss.util.b.b_3,
          lastColumn, sheetIndex));

      RemoveColumnsTask task = new RemoveColumnsTask(factory, range, sheetIndex, this);

      // The model changes only here, after every capture; the UI runnable and the layout refresh
      // follow it.
      task.updateModel();

      factory.getSheetController().runOnUi(new RemoveColumnsTaskRunnable(this, task));

      factory.getSheetController().getView().refreshLayout();
    }
    return true;
  }

  @Override
  public final boolean undo() {

    // This mirrors execute. The cells, widths and styles saved there are handed to
    // AddColumnsTask to recreate the columns.
    if (factory.getSelection().isReady()) {
      undone = false;
      // The saved range is selected before AddColumnsTask rebuilds the columns from the maps
      // filled in execute.
      factory.getSelection().applySelection(range);

      AddColumnsTask task = new AddColumnsTask(factory, range, sheetIndex, savedCells, columnWidths, styleIndexes, false,
          cellStrings);

      task.updateModel();

      factory.getSelection().refresh();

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
          // Every coordinate is lowered by one and j() is kept: a saved range with d(), e(), f(),
          // i() of 4, 3, 6, 5 is added as 3, 2, 5, 4.
          factory.getSelection().addRange(
              new org.apache.poi.ss.util.b(range2.d() - 1, range2.e() - 1, range2.f() - 1, range2.i() - 1,
                  range2.j()), sheetIndex);
        }
      }

      //Hyperlinks: restore field values.
      if (SpreadSheetFormat.a().b() == SSFormat.XLSX) {
        // Each saved copy is added back; if the registry already holds a link at the same cell
        // range and sheet id, that link is passed to removeDuplicates first.
        org.apache.poi.xssf.usermodel.HyperlinkRegistry registry = org.apache.poi.xssf.usermodel.HyperlinkRegistry.getInstance();
        for (org.apache.poi.ssf.j hyperlink : hyperlinks) {
          org.apache.poi.ssf.j res = registry.findHyperlink(((XPOIHyperLink) hyperlink).getCellRange(),
              ((XPOIHyperLink) hyperlink).getSheetId());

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

      factory.getSheetController().runOnUi(new RemoveColumnsUndoRunnable(this, task));

      // For an action from the full constructor, the stored cell's b() and a() go to freezePane on
      // the sheet before that cell is selected again.
      if (selection != null) {
        factory.getSelection().getWorkbook().getSheetAt(sheetIndex).freezePane(this.selection.b(), this.selection.a());
        factory.getSelection().setSelectedCell(this.selection);
      }

    }
    return true;
  }

  public final void setCellStrings(HashMap<org.apache.poi.ss.util.a, String> cellStrings) {
    this.cellStrings = cellStrings;
  }

  private void saveColumnCells(org.apache.poi.ssf.o sheet, int col) {

    // Scans rows 0 through sheet.f() inclusive; absent rows and absent cells add nothing, so
    // savedCells holds only cells that existed.
    int rows = sheet.f();
    for (int crow = 0; crow <= rows; crow++) {

      org.apache.poi.ssf.m xRow = sheet.getRow(crow);
      if (xRow != null) {
        b_2 xCell = xRow.getCell(col);
        if (xCell != null) {
          savedCells.put(new org.apache.poi.ss.util.a(crow, col, sheetIndex), xCell);
          xRow.a(xCell);
        }
      }
    }
  }

  private void saveColumnStyles(int firstColumn, int lastColumn, org.apache.poi.ssf.o sheet) {

    for (int ccol = firstColumn; ccol <= lastColumn; ccol++) {
      org.apache.poi.ssf.d style = sheet.j(ccol);
      if (style != null) {
        styleIndexes.put(ccol, style.y());
      }
    }
  }

  private void collectHyperlinks(int selectedFirstColumn, int selectedLastColumn) {

    if (SpreadSheetFormat.a().b() == SSFormat.XLSX) {
      org.apache.poi.ssf.o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);
      hyperlinks = new ArrayList<org.apache.poi.ssf.j>();

      // Only registry entries whose sheet id equals this sheet's id are tested, and each match is
      // stored as a copy() so undo can add it back.
      for (org.apache.poi.ssf.j hyperlink : org.apache.poi.xssf.usermodel.HyperlinkRegistry.getInstance().getHyperlinks()) {

        // The column bounds are compared after adding one, so removing columns 2 to 4 keeps a link
        // when c() <= 5 and d() >= 3.
        if (((XPOIHyperLink) hyperlink).getSheetId().equals(((XPOISheet) sheet).getSheetId().getId())
            && hyperlink.c() <= selectedLastColumn + 1
            && hyperlink.d() >= selectedFirstColumn + 1) {
          hyperlinks.add(((XPOIHyperLink) hyperlink).copy());
        }
      }
    }
  }

  private void collectAffectedRanges(int selectedFirstColumn, int selectedLastColumn) {

    affectedRanges = new ArrayList<org.apache.poi.ss.util.b>();
    
    List<org.apache.poi.ss.util.b> selectedRanges = factory.getSelection().getMergedRangesIn(sheetIndex);
    
    for (org.apache.poi.ss.util.b selRange : selectedRanges) {
      // A merged range is kept when its e() or its i() falls within the shifted block. For columns
      // 2 to 4 that is 3..5, so a range running from e() 1 to i() 7 is not kept.
      if(selRange.e() >= selectedFirstColumn + 1 && selRange.e() <= selectedLastColumn + 1 
          || selRange.i() >= selectedFirstColumn + 1 && selRange.i() <= selectedLastColumn + 1){
        affectedRanges.add(selRange);
      }
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();

    // actionId is the canonical class name, which identifies the action type in the JSON.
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

      // A missing key leaves its bound at 0, while a missing sheetIndex keeps the current value;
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
    // Uses only sheetIndex and range, to match equals; with sheetIndex 2 and a null range the
    // result is 31 * (31 + 2) = 1023.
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
    RemoveColumnsAction other = (RemoveColumnsAction) obj;
    // Two actions on the same sheet with equal ranges are equal, whatever each one captured.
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
    // This returns undone. This class resets it to false in both execute and undo.
    return undone;
  }

}
