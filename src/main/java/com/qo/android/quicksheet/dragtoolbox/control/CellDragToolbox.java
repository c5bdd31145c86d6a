/*
 * Connects the cell tab panel to sheet edits. It builds a QSCellTabView and a CellTabPresenter
 * around the SheetController2, and the tab's controls call back into its public methods. Most
 * edits read the current selection from the sheet, build Undoable actions through the
 * ActionsFactory singleton, run them, and then call notifyListeners. That call informs every
 * registered ToolboxActionListener and refreshes the panel through hidePanel. Merges and unmerges
 * also carry a RefreshCallback, which refreshes the panel again when the action completes.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.View;

import com.qo.android.quicksheet.CellTextLayout;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.QSStateListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.TextCell;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.HasActionCallback;
import com.qo.android.quicksheet.actions.MergeCellsAction;
import com.qo.android.quicksheet.actions.UnmergeCellsAction;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxActionListener;
import com.qo.android.quicksheet.utils.RowHeightUtils;
import com.qo.android.quickcommon.undoredo.Undoable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.m;

public class CellDragToolbox
  implements LegacyToolboxListener
{
  /**
   * Supplies the selection, sizes and merge state for every action, and is shared with the
   * presenter built in initViews.
   */
  protected SheetController2 sheet;
  /**
   * Presenter that the panel methods delegate to; maxRowHeight and maxColumnWidth also ask it
   * which cells to measure.
   */
  protected CellTabPresenter helper;
  private QSCellTabView tabView;
  /**
   * notifyListeners calls these in registration order; a listener added twice is called twice.
   */
  private final ArrayList<ToolboxActionListener> listeners = new ArrayList<ToolboxActionListener>();
  
  
  /**
   * sheet must be assigned before initViews, because the presenter is built with it there.
   */
  public CellDragToolbox(Context context, SheetController2 sheet, int width)
    {
      this.sheet = sheet;
      initViews(context, width);
    }
  
  
  public void setClickListener(View.OnClickListener listener)
    {
      tabView.setClickListener(listener);
    }
  
  
  /**
   * The view is created before the presenter that wraps it. The toolbox registers itself as both
   * the tab's listener and its toolbox callback, so the tab's buttons and sliders reach the
   * methods below.
   */
  protected void initViews(Context context, int width)
    {
      tabView = new QSCellTabView(context, width);
      tabView.setListener(this);
      helper = new CellTabPresenter(context, tabView, sheet);
      tabView.setToolboxCallback(this);
    }
  
  
  public QSCellTabView getTabView()
    {
      return tabView;
    }
  
  
  /**
   * Runs a full presenter refresh; onLegacyEvent calls it once QSStateListener reports it is
   * finished.
   */
  public void showPanel()
    {
      helper.refresh();
    }
  
  
  /**
   * Runs only a partial presenter refresh; notifyListeners, autoFit and RefreshCallback all end in
   * this call.
   */
  public void hidePanel()
    {
      helper.refreshPartial();
    }


  /**
   * Acts on rows firstRow to lastRow of the selection: value 13 builds a hide-rows action and 17
   * an unhide-rows action. If the cell at firstRow, firstColumn lies in a merged region, lastRow
   * is widened to that region's last row. For example, a merge over rows 4 to 6, selected at row
   * 4, gives rows 4 to 6.
   */
  public void applyColumnAction(int value)
    {
      b range = sheet.getSelection().a();
      int firstRow = range.d();
      int firstColumn = range.e();
      int lastRow = range.f();
      int sheetIndex = range.j();
      Undoable action = null;
      // Only the cell at firstRow, firstColumn is tested, so a merged region elsewhere in the
      // selection does not widen the range.
      if (sheet.isMergedCellInSheet(new a(firstRow, firstColumn, 0), sheetIndex))
        {
          lastRow = sheet.getMergedLastRow(firstRow, firstColumn, sheetIndex);
        }
      
      if (value == 13)
        {
          action = ActionsFactory.getInstance().createHideRowsAction(firstRow, lastRow, sheetIndex);
        }
      else if (value == 17)
        {
          action = ActionsFactory.getInstance().createUnhideRowsAction(firstRow, lastRow, sheetIndex);
        }
      
      ActionsFactory.getInstance().executeUndoableAction(action);
      notifyListeners();
    }


  /**
   * Column counterpart of applyColumnAction: 13 hides and 17 unhides columns firstColumn to
   * lastColumn. lastColumn is widened to the merged region's last column when the cell at
   * firstRow, firstColumn is merged.
   */
  public void applyRowAction(int value)
    {
      b range = sheet.getSelection().a();
      int firstRow = range.d();
      int firstColumn = range.e();
      int lastColumn = range.i();
      int sheetIndex = range.j();
      Undoable action = null;
      if (sheet.isMergedCellInSheet(new a(firstRow, firstColumn, 0), sheetIndex))
        {
          lastColumn = sheet.getMergedLastColumn(firstRow, firstColumn, sheetIndex);
        }
      
      if (value == 13)
        {
          action = ActionsFactory.getInstance().createHideColumnsAction(firstColumn, lastColumn, sheetIndex);
        }
      else if (value == 17)
        {
          action = ActionsFactory.getInstance().createUnhideColumnsAction(firstColumn, lastColumn, sheetIndex);
        }
      
      ActionsFactory.getInstance().executeUndoableAction(action);
      notifyListeners();
    }


  /**
   * Does nothing when the selection type is 3 or 4, or when the presenter reports the selection
   * inside a table. If range.c() is false and the range exactly equals the merged region found at
   * range.m(), that region is unmerged. Otherwise a single complex action holds unmerges of the
   * matching merged ranges plus a merge of the selection, so one undo reverts all of them.
   */
  public void toggleMerge()
    {
      b range = sheet.getSelection();
      int selectionType = sheet.getSelectionType();
      
      if (selectionType != 4
          && selectionType != 3
          && !CellTabPresenter.isInTable(sheet.getActiveSheet(), range))
        {
          Undoable action = null;
          HasActionCallback.Callback callback = new  RefreshCallback(this);
          
          if (!range.c())
            {
              if (sheet.isMergedCellInSheet(range.m(), range.j())
                  && sheet.getMergedRegionIn(range.m(), range.j()).equals(range))
                {
                  action = unmergeRange(range, callback);
                }
              else
                {
                  List<b> mergedRanges = sheet.getMergedRangesIn(sheet.getActiveSheetIndex());
                  LinkedList<Undoable> mergeActions = new LinkedList<Undoable>();

                  if (mergedRanges != null)
                    {
                      for (b cellRange : mergedRanges)
                        {
                          // Each stored merged range is shifted by -1 on all four bounds, so d() 5
                          // becomes 4, and it is given the selection's j(). Only the shifted copy
                          // is tested with b(range) and unmerged.
                          b toUnmerge = new b(cellRange.d() - 1,
                                              cellRange.e() - 1,
                                              cellRange.f() - 1,
                                              cellRange.i() - 1,
                                              range.j());

                          if (toUnmerge.b(range))
                            {
                              mergeActions.add(ActionsFactory.getInstance().createUnmergeCellsAction(toUnmerge));
                            }
                        }
                    }
                  
                  // The merge goes last in the list, after every unmerge. The cast requires the
                  // factory to return a MergeCellsAction, so that the RefreshCallback can be
                  // attached.
                  Undoable mergeAction = ActionsFactory.getInstance().createMergeCellsAction(range);
                  ((MergeCellsAction)mergeAction).setCallback(callback);
                  mergeActions.add(mergeAction);
                  action = ActionsFactory.getInstance().createComplexAction(mergeActions);
                }
            }
          else if (sheet.isMergedCellInSheet(range.m(), range.j()))
            {
              // Reached when range.c() is true; if the range.m() cell is not merged, action stays
              // null here.
              action = unmergeRange(range, callback);
            }
          
          ActionsFactory.getInstance().executeUndoableAction(action);
          notifyListeners();
        }
    }

  
  /**
   * Builds an unmerge action and attaches the callback, so hidePanel runs when the action
   * completes. The cast requires the factory to return an UnmergeCellsAction.
   */
  private static Undoable unmergeRange(b range, HasActionCallback.Callback callback)
    {
      Undoable action = ActionsFactory.getInstance().createUnmergeCellsAction(range);
      ((UnmergeCellsAction)action).setCallback(callback);
      return action;
    }
  

  /**
   * When selection.c() is true, both sizes are measured. When the selection type is 4 and e()
   * equals i(), only the column width is fitted. When the type is 3 and d() equals f(), only the
   * row height is fitted. Any other selection changes nothing, but hidePanel still runs at the
   * end.
   */
  public void autoFit()
    {
      final b selection = sheet.getSelection();
      
      if (selection.c())
        {
          // Argument order matters: maxRowHeight yields the column width and maxColumnWidth the
          // row height, matching applySizes(width, height). applySizes skips whichever one is -1.
          applySizes(maxRowHeight(), maxColumnWidth());
        }
      else if (sheet.getSelectionType() == 4
               && selection.e() == selection.i())
        {
          final float max = maxRowHeight();
          if (max != -1)
            {
              applySizes(max, -1);
            }
        }
      else if (sheet.getSelectionType() == 3
               && selection.d() == selection.f())
        {
          final float max = maxColumnWidth();
          if (max != -1)
            {
              applySizes(-1, max);
            }
        }      
      
      hidePanel();
    }


  /**
   * Returns the width needed by the widest enabled cell at the selected column, in the units of
   * getColumnWidthChars. Returns -1 when no cell qualifies or the column already has that width.
   * Each entry of getMergedRegions gives its cell at the selected column. Wildcard text is laid
   * out with TextCell and other text with CellTextLayout.
   */
  private float maxRowHeight()
    {
      float max = -1;
      for (m row : sheet.getMergedRegions())
        {
          final b_2 cell = row.getCell(sheet.getSelectedColumn());
          
          if (helper.isEnabled(cell, false))
            {

              final QSCell2003 cellManager = sheet.getCell(cell.d(), cell.f());
              CellTextLayout layout;
              // check for wildcard usage
              if (cellManager.isWildcardText())
                {
                  layout = new TextCell(cellManager);
                }
              else
                {
                  layout = new CellTextLayout(cellManager);
                }
              
              final int padding = layout.getPadding();
              // Dividing by the zoom makes the result independent of the current zoom: a general
              // width of 180, padding 10 and zoom 2.0 give 95.
              final float width = (layout.getGeneralWidth() + padding) / sheet.getZoomManager().getZoom();
              max = max < width ? width : max;
            }
        }
      
      // Scale down by 7 and round up; -1 if the column already has that width
      if (max != -1)
        {
          // For example, 95 becomes ceil(13.57) = 14; the int cast is used only for the
          // comparison, and the returned float stays 14.0.
          max = ((float)Math.ceil(max / 7));
          return ((int)max) == sheet.getColumnWidthChars(sheet.getSelectedColumn()) ? -1 : max;
        }
      
      return max;
    }


  /**
   * Returns the target height for the selected row: the largest measured height among the row's
   * enabled cells, divided by 20 and truncated per cell. Returns -1 when the row is missing, has
   * no enabled cell, or already has that height.
   */
  private float maxColumnWidth()
    {
      float max = -1;
      final m row = sheet.getActiveSheet().getRow(sheet.getSelectedRow());

      if (row != null)
        {
          // measure the tallest enabled cell in the row
          for (b_2 cell : row.getCells())
            {
              
              if (helper.isEnabled(cell, false))
                {
                  // The truncation happens per cell: a measured 310 gives 15.5, which becomes 15.
                  final int width = (int)(RowHeightUtils.measureCellHeight(sheet.getCell(cell.d(), cell.f()), sheet) / 20.0F);
                  max = max < width ? width : max;
                }
            }
          return sheet.getRowHeight(sheet.getSelectedRow()) == max ? -1 : max;
        }

      return max;
    }
  
  
  /**
   * Turns target sizes into resize deltas and runs them as one complex action, so a single undo
   * reverts both. If both arguments are -1, nothing runs and listeners are not notified.
   */
  private void applySizes(final float width, final float height)
    {
      
      final LinkedList<Undoable> actions = new LinkedList<Undoable>();

      // The delta is the rounded target minus the current height: a row at 15 with target 20.4
      // gets Math.round(20.4) - 15 = 5.
      if (height != -1)
        {
          // apply the new row size
          Undoable action = ActionsFactory.getInstance().createResizeRowAction(sheet.getActiveSheetIndex(),
                                                                               sheet.getSelectedRow(),
                                                                               sheet.getRowHeight(sheet.getSelectedRow()),
                                                                               Math.round(height) - sheet.getRowHeight(sheet.getSelectedRow()),
                                                                               true);            
          actions.add(action);
        }
      
      // The width in chars is multiplied by 256, rounded, multiplied by 7 and shifted right 8
      // bits. For example, 14 gives 3584 * 7 = 25088, shifted right 8 = 98, and the delta is 98
      // minus the current getColumnWidth.
      if (width != -1)
        {
          // apply the new col size
          Undoable action = ActionsFactory.getInstance().createResizeColumnAction(sheet.getActiveSheetIndex(),
                                                                                  sheet.getSelectedColumn(),
                                                                                  sheet.getColumnWidth(sheet.getSelectedColumn()),
                                                                                  (Math.round(width * 256) * 7 >> 8) - sheet.getColumnWidth(sheet.getSelectedColumn()),
                                                                                  true);
          actions.add(action);
        }
      
      if (actions.size() > 0)
        {
          Undoable action = ActionsFactory.getInstance().createComplexAction(actions);
          ActionsFactory.getInstance().executeUndoableAction(action);
          notifyListeners();
        }
    }


  public void expandPanel()
    {
      helper.expand();
    }


  public void collapsePanel()
    {
      helper.collapse();
    }


  /**
   * Sets every row from d() to f() of the selection to the rounded height, so 20.6 becomes 21. Old
   * heights are captured first so each row gets its own delta: a row at 15 gets +6 and one at 30
   * gets -9. This lets undo restore heights that differed.
   */
  public void setRowHeight(double height)
    {
      int newHeight = (int)Math.round(height);
      
      final b r = sheet.getSelection();
      final Map<Integer, Integer> oldSizes = new HashMap<Integer, Integer>();
      for (int e = r.d(); e <= r.f(); e++)
        {
          oldSizes.put(e, sheet.getRowHeight(e));
        }


      final LinkedList<Undoable> actions = new LinkedList<Undoable>();
      Undoable action;
          
      // HashMap iteration order, not row order, sets the order of the actions inside the complex
      // action.
      for (Map.Entry<Integer, Integer> entry : oldSizes.entrySet())
        {
          action = ActionsFactory.getInstance().createResizeRowAction(sheet.getActiveSheetIndex(),
                                                                      entry.getKey(),
                                                                      entry.getValue(),
                                                                      newHeight - entry.getValue(),
                                                                      false);
          actions.add(action);
        }

      // A single row runs its own action directly instead of wrapping it in a complex action.
      if (actions.size() == 1)
        {
          action = actions.getFirst();
        }
      else
        {
          action = ActionsFactory.getInstance().createComplexAction(actions);
        }
      
      ActionsFactory.getInstance().executeUndoableAction(action);
      notifyListeners();
    }


  /**
   * Same scheme as setRowHeight, applied to columns e() to i() of the selection.
   */
  public void setColumnWidth(double width)
    {
      // The width in chars is converted as in applySizes: 8.0 gives 2048 * 7 >> 8 = 56.
      int newWidth = (int)Math.round(width * 256) * 7 >> 8;
      
      final b r = sheet.getSelection();
      final Map<Integer, Integer> oldSizes = new HashMap<Integer, Integer>();
      for (int e = r.e(); e <= r.i(); e++)
        {
          oldSizes.put(e, sheet.getColumnWidth(e));
        }

      final LinkedList<Undoable> actions = new LinkedList<Undoable>();
      Undoable action;
          
      for (Map.Entry<Integer, Integer> entry : oldSizes.entrySet())
        {
          action = ActionsFactory.getInstance().createResizeColumnAction(sheet.getActiveSheetIndex(),
                                                                         entry.getKey(),
                                                                         entry.getValue(),
                                                                         newWidth - entry.getValue(),
                                                                         false);
          actions.add(action);
        }

      if (actions.size() == 1)
        {
          action = actions.getFirst();
        }
      else
        {
          action = ActionsFactory.getInstance().createComplexAction(actions);
        }
      
      ActionsFactory.getInstance().executeUndoableAction(action);
      notifyListeners();
    }
  
  
  /**
   * Ignored until QSStateListener reports finished; after that, each event triggers a full
   * refresh.
   */
  @Override
  public void onLegacyEvent()
    {
      if (QSStateListener.getInstance().isFinished())
        {
          showPanel();
        }
    }


  /**
   * Uses View.getHeight, which is 0 until the tab view has been laid out.
   */
  public int getTabHeight()
    {
      return tabView.getHeight();
    }


  public void addListener(ToolboxActionListener listener)
    {
      listeners.add(listener);
    }


  /**
   * Public so that other code can trigger the same listener round and partial refresh that follows
   * each edit.
   */
  public void notifyListeners()
    {
      for (ToolboxActionListener l : listeners)
        {
          l.onAction();
        }
      
      hidePanel();
    }
}
