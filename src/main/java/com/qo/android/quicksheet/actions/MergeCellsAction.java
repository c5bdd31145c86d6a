/*
 * Undoable action that merges a cell range and undoes the merge. execute keeps or fills in the
 * text of the cell at range.m(), gives a new copied style to that cell and the other present
 * cells, records each cell's four borders, and spreads the anchor's borders over the range. It
 * then re-evaluates formulas and merges. undo unmerges, replays the recorded borders and puts back
 * each cell's style index and text. Both steps end by updating the selection, running a runnable
 * through the sheet controller and queuing a cell update for the range. Only the range bounds and
 * range.j() are persisted.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.BorderColors;
import com.qo.android.quicksheet.BorderStyles;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeCellsAction
  implements Undoable, HasActionCallback
{
  /**
   * Set only through setCallback. It is package-visible, like range and actionsFactory, so other
   * classes in this package can read it.
   */
  transient HasActionCallback.Callback callback;
  protected transient boolean executed;
  org.apache.poi.ss.util.b range;
  ActionsFactory actionsFactory;
  /**
   * These snapshots are transient and are not written by toJson. A restored action rebuilds the
   * text and format maps on its first execute.
   */
  private transient HashMap<org.apache.poi.ss.util.a, String> oldValues;
  /**
   * Holds a style index per address, with the same keys as oldValues. undo unboxes an entry for
   * every address in the range, so both maps must cover it.
   */
  private transient HashMap<org.apache.poi.ss.util.a, Integer> oldFormats;
  /**
   * Holds four BorderInfo entries per cell. execute fills it for each row and column inside the
   * range bounds, and undo replays it one cell at a time.
   */
  private transient HashMap<org.apache.poi.ss.util.a, HashSet<BorderInfo>> bordersByCell;
  
  public MergeCellsAction()
  {
    this.executed = false;
    this.actionsFactory = ActionsFactory.getInstance();
    // This constructor creates the border map but takes no snapshot; execute captures one
    // before changing any cell.
    this.bordersByCell = new HashMap();
  }
  
  /**
   * A null range makes the action inert: execute and undo skip all work, and neither the snapshot
   * nor bordersByCell is created.
   */
  public MergeCellsAction(ActionsFactory paramActionsFactory, org.apache.poi.ss.util.b paramCellRange)
  {
    this.executed = false;
    this.actionsFactory = paramActionsFactory;
    this.range = (paramCellRange != null ? paramCellRange.a() : null);
    if (this.range != null)
    {
      // When range.j() returns -1, the active sheet index is passed to range.c, so later calls
      // that pass range.j() as the sheet use that value.
      if (this.range.j() == -1) {
        this.range.c(paramActionsFactory.getSelection().getActiveSheetIndex());
      }
      // The snapshot is taken before any change, so undo can restore the cells as they were when
      // the action was built.
      captureCellState(this.range);
      this.bordersByCell = new HashMap();
    }
  }
  
  /**
   * Walks each address from range.c(maxRows, maxColumns) and records the cell's display text and a
   * style index. The index is the style's y() when a style exists, otherwise the active sheet's
   * default style index. Both maps are replaced on each call, so a second call discards the
   * earlier snapshot.
   */
  private void captureCellState(org.apache.poi.ss.util.b paramCellRange)
  {
    int i = this.actionsFactory.getSelection().getMaxRows();
    int j = this.actionsFactory.getSelection().getMaxColumns();
    this.oldValues = new HashMap();
    this.oldFormats = new HashMap();
    Iterator localIterator = paramCellRange.c(i, j).iterator();
    while (localIterator.hasNext())
    {
      org.apache.poi.ss.util.a localCellAddress = (org.apache.poi.ss.util.a)localIterator.next();
      QSCell2003 localQSCell2003 = this.actionsFactory.getSelection().getCell(localCellAddress, true);
      this.oldValues.put(localCellAddress, localQSCell2003.getDisplayText());
      org.apache.poi.ssf.d localSheetStyle = localQSCell2003.getCellStyle();
      int k = this.actionsFactory.getSelection().getActiveSheet().getDefaultStyleIndex();
      if (localSheetStyle != null) {
        k = localSheetStyle.y();
      }
      this.oldFormats.put(localCellAddress, Integer.valueOf(k));
    }
  }
  
  public final void setCallback(HasActionCallback.Callback paramCallback)
  {
    this.callback = paramCallback;
  }
  
  @Override
  public final boolean execute()
  {
    this.executed = false;
    if (this.range != null)
    {
      // The capture must come before any setText or style change below. Otherwise undo would
      // restore the merged values instead of the originals.
      if ((this.oldValues == null) || (this.oldFormats == null)) {
        captureCellState(this.range);
      }
      // The cell at range.m() keeps the text. Its effective style is the default source for the
      // shared style.
      org.apache.poi.ss.util.a localCellAddress = this.range.m();
      QSCell2003 localQSCell2003 = this.actionsFactory.getSelection().getCell(localCellAddress, true);
      org.apache.poi.ssf.d localSheetStyle1 = localQSCell2003.getEffectiveStyle();
      QSCell2003 localQSCell2003a = null;
      // An empty anchor borrows text, while a non-empty anchor keeps its own text and style.
      if (localQSCell2003.getDisplayText().equals(""))
      {
        // Take the text of the first non-empty cell after the top-left one
        Iterator localIterator = this.range.c(this.actionsFactory.getSelection().getMaxRows(), this.actionsFactory.getSelection().getMaxColumns()).iterator();
        // i is 1 only for the first address, so the iterator's first address is skipped. The loop
        // stops at the first non-empty cell. For example, with texts "", "", "x", "y" the anchor
        // receives "x".
        int i = 1;
        while (localIterator.hasNext())
        {
          org.apache.poi.ss.util.a localCellAddress1 = (org.apache.poi.ss.util.a)localIterator.next();
          if (i == 0)
          {
            QSCell2003 localQSCell2003b = this.actionsFactory.getSelection().getCell(localCellAddress1);
            // This lookup omits the boolean flag, so the null check covers any address it returns
            // nothing for.
            if ((localQSCell2003b != null) && (!localQSCell2003b.getDisplayText().equals("")))
            {
              localQSCell2003a = localQSCell2003b;
              break;
            }
          }
          else
          {
            i = 0;
          }
        }
        if (localQSCell2003a != null)
        {
          localQSCell2003.setText(localQSCell2003a.getDisplayText());
          // The borrowed cell's style replaces the anchor's style only when it is non-null.
          localSheetStyle1 = localQSCell2003a.getEffectiveStyle() != null ? localQSCell2003a.getEffectiveStyle() : localSheetStyle1;
          this.actionsFactory.getSheetController().refreshSheet();
        }
      }
      // A new style is created from the chosen one, copied into with a(), and registered with the
      // workbook. The index i it returns is assigned to the anchor and to every other present
      // cell.
      org.apache.poi.ssf.d localSheetStyle2 = this.actionsFactory.getSelection().getWorkbook().createCellStyle(localSheetStyle1);
      localSheetStyle2.a(localSheetStyle1);
      int i = this.actionsFactory.getSelection().getWorkbook().addCellStyle(localSheetStyle2);
      localQSCell2003.getCell().b(i);
      int j = this.actionsFactory.getSelection().getMaxRows();
      int k = this.actionsFactory.getSelection().getMaxColumns();
      Iterator localIterator = this.range.c(j, k).iterator();
      while (localIterator.hasNext())
      {
        org.apache.poi.ss.util.a localCellAddress1 = (org.apache.poi.ss.util.a)localIterator.next();
        QSCell2003 localQSCell2003c = this.actionsFactory.getSelection().getCell(localCellAddress1, false);
        // The anchor is excluded so its text survives. Cells that come back null or with no
        // underlying cell are left untouched.
        if ((localQSCell2003c != null) && (localQSCell2003c.getCell() != null) && (!localCellAddress1.equals(localCellAddress)))
        {
          localQSCell2003c.setText("");
          localQSCell2003c.getCell().a(3);
          localQSCell2003c.getCell().b(i);
        }
      }
      // Cleared so that a repeated execute records borders afresh instead of keeping entries from
      // an earlier run.
      this.bordersByCell.clear();
      int m = this.range.e();
      int n = this.range.i();
      // Covers every row from d() to f() and every column from e() to i(), inclusive. These are
      // the values toJson writes as firstRow, lastRow, firstCol and lastCol. For example, rows 2
      // to 3 and columns 1 to 2 record four cells.
      for (int i1 = this.range.d(); i1 <= this.range.f(); i1++) {
        for (int i2 = m; i2 <= n; i2++)
        {
          org.apache.poi.ss.util.a localCellAddress2 = new org.apache.poi.ss.util.a(i1, i2, this.range.j());
          QSCell2003 localQSCell2003d = this.actionsFactory.getSelection().getCell(localCellAddress2, true, this.range.j());
          if (localQSCell2003d != null)
          {
            HashSet localHashSet = collectBorders(localQSCell2003d);
            this.bordersByCell.put(localCellAddress2, localHashSet);
          }
        }
      }
      // Per-cell borders are recorded before this call puts the anchor's four borders on the whole
      // range, so undo can give each cell back its own borders.
      HashSet localHashSet = collectBorders(localQSCell2003);
      this.actionsFactory.getSheetController().getBorderEditor().applyBorders(localHashSet, this.range, this.range.j());
      // Formulas in the range are re-evaluated after the texts are cleared and before the merge.
      refreshLinkedCells();
      this.actionsFactory.getSheetController().updateSelection(this.actionsFactory.getSelection().getSelectionStart(), this.actionsFactory.getSelection().getSelectionEnd());
      this.actionsFactory.getSelection().merge(this.range, this.range.j());
      this.actionsFactory.getSheetController().runAction(new MergeCellsRunnable(this));
      // When range.j() differs from the active sheet index, a MergeCellsListener is also posted to
      // the Quicksheet.
      if (this.range.j() != this.actionsFactory.getSelection().getActiveSheetIndex()) {
        this.actionsFactory.getQuicksheet().post(new MergeCellsListener(this));
      }
      this.actionsFactory.queueCellUpdate(this.range, this.range.j());
    }
    return true;
  }
  
  @Override
  public final boolean undo()
  {
    this.executed = false;
    if (this.range != null)
    {
      int i = this.actionsFactory.getSelection().getMaxRows();
      int j = this.actionsFactory.getSelection().getMaxColumns();
      // Steps run in reverse order: unmerge first, then borders per cell, then style index and
      // text.
      this.actionsFactory.getSelection().unmerge(this.range, this.range.j());
      org.apache.poi.ss.util.b localCellRange;
      // When the map, the sheet controller or the border editor is missing, the border replay is
      // skipped, but formats and text are still restored.
      if ((this.bordersByCell != null) && (this.actionsFactory.getSheetController() != null) && (this.actionsFactory.getSheetController().getBorderEditor() != null)) {
        for (org.apache.poi.ss.util.a localCellAddress1 : this.bordersByCell.keySet())
        {
          // Each recorded address becomes a range of its own, so its four saved borders are
          // applied to that cell alone.
          localCellRange = new org.apache.poi.ss.util.b(localCellAddress1.a(), localCellAddress1.b(), this.range.j());
          HashSet localHashSet2 = (HashSet)this.bordersByCell.get(localCellAddress1);
          if (localHashSet2 != null) {
            this.actionsFactory.getSheetController().getBorderEditor().applyBorders(localHashSet2, localCellRange, localCellRange.j());
          }
        }
      }
      Iterator localIterator = this.range.c(i, j).iterator();
      while (localIterator.hasNext())
      {
        org.apache.poi.ss.util.a localCellAddress2 = (org.apache.poi.ss.util.a)localIterator.next();
        QSCell2003 localQSCell2003 = this.actionsFactory.getSelection().getCell(localCellAddress2, true);
        // The unboxing needs an oldFormats entry for each address, so the snapshot must have been
        // taken by the constructor or by execute.
        localQSCell2003.getCell().b(this.oldFormats.get(localCellAddress2).intValue());
        localQSCell2003.setText(this.oldValues.get(localCellAddress2));
      }
      refreshLinkedCells();
      this.actionsFactory.getSheetController().updateSelection(this.actionsFactory.getSelection().getSelectionStart(), this.actionsFactory.getSelection().getSelectionEnd());
      this.actionsFactory.getSheetController().runAction(new MergeCellsUndoRunnable(this));
      this.actionsFactory.queueCellUpdate(this.range, this.range.j());
    }
    return true;
  }
  
  /**
   * Builds one BorderInfo for each side (left, right, top and bottom), pairing that side's style
   * with its color as read from the cell.
   */
  private static HashSet<BorderInfo> collectBorders(QSCell2003 paramQSCell2003)
  {
    HashSet localHashSet = new HashSet();
    BorderColors localBorderColors = paramQSCell2003.getBorderColors();
    BorderStyles localBorderStyles = paramQSCell2003.getBorderStyles();
    BorderInfo localBorderInfo1 = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, localBorderStyles.getLeftBorderStyle(), localBorderColors.getLeftBorderColor());
    BorderInfo localBorderInfo2 = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, localBorderStyles.getRightBorderStyle(), localBorderColors.getRightBorderColor());
    BorderInfo localBorderInfo3 = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, localBorderStyles.getTopBorderStyle(), localBorderColors.getTopBorderColor());
    BorderInfo localBorderInfo4 = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, localBorderStyles.getBottomBorderStyle(), localBorderColors.getBottomBorderColor());
    localHashSet.add(localBorderInfo1);
    localHashSet.add(localBorderInfo2);
    localHashSet.add(localBorderInfo3);
    localHashSet.add(localBorderInfo4);
    return localHashSet;
  }
  
  /**
   * Works in two passes: first it collects the underlying cell of each formula cell in the range,
   * then it hands each one, with the workbook, to the workbook's formula tracker.
   */
  private void refreshLinkedCells()
  {
    int i = this.actionsFactory.getSelection().getMaxRows();
    int j = this.actionsFactory.getSelection().getMaxColumns();
    LinkedList localLinkedList = new LinkedList();
    Iterator localIterator = this.range.c(i, j).iterator();
    while (localIterator.hasNext())
    {
      org.apache.poi.ss.util.a localCellAddress = (org.apache.poi.ss.util.a)localIterator.next();
      QSCell2003 localQSCell2003 = this.actionsFactory.getSelection().getCell(localCellAddress, false);
      if (localQSCell2003.isFormula()) {
        localLinkedList.add(localQSCell2003.getCell());
      }
    }
    localIterator = localLinkedList.iterator();
    while (localIterator.hasNext())
    {
      org.apache.poi.ssf.b_2 localCell = (org.apache.poi.ssf.b_2)localIterator.next();
      this.actionsFactory.getSelection().getWorkbook().getFormulaTracker().a(this.actionsFactory.getSelection().getWorkbook(), localCell);
    }
  }
  
  @Override
  public final void restoreState(JSONObject paramJSONObject)
    throws JSONException
  {
    if (paramJSONObject != null)
    {
      // The keys here are camel-case, unlike the insert actions, and a missing key, sheetIndex
      // included, defaults to 0. For example, {"firstRow":1,"lastRow":2} builds the range from 1,
      // 0, 2, 0 with 0 as its last argument.
      int i = paramJSONObject.has("firstRow") ? paramJSONObject.getInt("firstRow") : 0;
      int j = paramJSONObject.has("firstCol") ? paramJSONObject.getInt("firstCol") : 0;
      int k = paramJSONObject.has("lastRow") ? paramJSONObject.getInt("lastRow") : 0;
      int m = paramJSONObject.has("lastCol") ? paramJSONObject.getInt("lastCol") : 0;
      int n = paramJSONObject.has("sheetIndex") ? paramJSONObject.getInt("sheetIndex") : 0;
      this.range = new org.apache.poi.ss.util.b(i, j, k, m, n);
    }
  }
  
  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("actionId", getClass().getCanonicalName());
    // range is dereferenced, so an action whose range is null cannot be serialized.
    localJSONObject.put("firstRow", this.range.d());
    localJSONObject.put("firstCol", this.range.e());
    localJSONObject.put("lastRow", this.range.f());
    localJSONObject.put("lastCol", this.range.i());
    localJSONObject.put("sheetIndex", this.range.j());
    return localJSONObject;
  }
  
  @Override
  public int hashCode()
  {
    int i = 1;
    // Only the range is hashed, so two merges of equal ranges share a hash and compare equal.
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
    MergeCellsAction localMergeCellsAction = (MergeCellsAction)paramObject;
    if (this.range == null)
    {
      if (localMergeCellsAction.range != null) {
        return false;
      }
    }
    else if (!this.range.equals(localMergeCellsAction.range)) {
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
