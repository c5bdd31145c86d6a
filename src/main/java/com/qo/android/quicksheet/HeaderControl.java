package com.qo.android.quicksheet;

import android.content.Context;
import android.view.MotionEvent;

import java.util.HashMap;

import org.apache.poi.ss.util.b;

import com.qo.logger.Logger2;

/**
 * Base class for the row and column header controls, giving the header views access to the
 * sheet model.
 */
public abstract class HeaderControl {

  protected SheetController sheet;

  protected int firstIndex;

  protected int lastIndex;
  protected int firstOffset;
  protected int lastOffset;

  /**
   * Whether this header view is active.
   */
  private boolean active = false;

  /**
   * -1 means no focused header. setActive resets both values to -1.
   */
  protected int focusIndex = -1;

  protected int focusOffset = -1;

  protected int scrollX = 0;
  protected int scrollY = 0;

  protected int extraSize = 0;

  private HashMap<Integer, String> labelCache = new HashMap<Integer, String>();

  private HeaderRenderer renderer;

  public HeaderControl(Context context, SheetController sheet) {
    this.sheet = sheet;
    // createRenderer runs inside this constructor, so subclass fields are not yet initialised when
    // it is called.
    this.renderer = createRenderer(context);
  }

  /**
   * Any change of active state also resets focus to -1 and scroll to 0.
   */
  protected final void setActive(boolean active) {
    this.active = active;
    focusIndex = -1;
    focusOffset = -1;
    scrollX = 0;
    scrollY = 0;
  }

  public final boolean isActive() {
    return active;
  }
  
  public final int getFocusIndex() {
    return focusIndex;
  }
  public final int getFocusOffset() {
    return focusOffset;
  }

  public final int getScrollX() {
    return scrollX;
  }

  public final int getScrollY() {
    return scrollY;
  }
  
  public final void setExtraSize(int extraSize) {
    this.extraSize = extraSize;
  }

  public final int getSheetScrollX() {
    return sheet.getSheetNavigator().getHorizontalScrollOffset();
  }

  public final int getSheetScrollY() {
    return sheet.getSheetNavigator().getVerticalScrollOffset();
  }

  /** The row header is the only header that counts rows; the others count columns. */
  private boolean isRowHeader() {
    return this instanceof SheetTouchHandler;
  }

  /** The column at a horizontal pixel of the sheet; the column header starts there. */
  public final int findColumnAt(int x) {
    return sheet.getDocument().findColumnAtPosition(x);
  }
  
  /** The row at a vertical pixel of the sheet; the row header starts there. */
  public final int findRowAt(int y) {
    return sheet.getDocument().findRowAtPosition(y);
  }
  
  public final int getStartPixel(int index) {
    return isRowHeader() ? sheet.getDocument().getRowPosition(index) : sheet.getDocument().getColumnPosition(index);
  }

  public final int getEndPixel(int index) {
    return isRowHeader() ? sheet.getDocument().getRowPosition(index) : sheet.getDocument().getColumnPosition(index);
  }
  
  public final boolean isHidden(int index) {
    return isRowHeader() ? sheet.getDocument().isRowHidden(index) : sheet.getDocument().isColumnHidden(index);
  }
  
  public final boolean isFrozen(int index) {
    return isRowHeader() ? sheet.getDocument().isRowFrozen(index) : sheet.getDocument().isColumnFrozen(index);
  }

  /** The scroll position along this header's axis. */
  public final int getScrollOffset() {
    return isRowHeader() ? sheet.getSheetNavigator().getScrollY() : sheet.getSheetNavigator().getScrollX();
  }

  /**
   * The current row and current column serve as the two coordinates for the region and merge
   * lookups.
   */
  private int getSelectedRow() {
    return sheet.getDocument().getSelectedRow();
  }

  private int getSelectedColumn() {
    return sheet.getDocument().getSelectedColumn();
  }
  
  /**
   * Without a merge, the region covers just the current row and column of the active sheet. With a
   * merge, it spans that merge's first and last row and column.
   */
  public final b getRegion() {
    b region = null;
    if (!this.isMerged()) {
      region = new b(this.getSelectedRow(), this.getSelectedColumn(), sheet.getDocument().getActiveSheetIndex());
    } else {
      int firstRow = sheet.getDocument().getMergedTopRow(this.getSelectedRow(), this.getSelectedColumn(), sheet.getDocument().getActiveSheetIndex());
      int firstCol = sheet.getDocument().getMergedLeftColumn(this.getSelectedRow(), this.getSelectedColumn(), sheet.getDocument().getActiveSheetIndex());
      int lastRow = sheet.getDocument().getMergedLastRow(this.getSelectedRow(), this.getSelectedColumn(), sheet.getDocument().getActiveSheetIndex());
      int lastColumn = sheet.getDocument().getMergedLastColumn(this.getSelectedRow(), this.getSelectedColumn(), sheet.getDocument().getActiveSheetIndex());
      region = new b(firstRow, lastRow, firstCol, lastColumn, sheet.getDocument().getActiveSheetIndex());
    }
    return region;
  }

  public final boolean isMerged() {
    return sheet.getDocument().isMergedCellAt(this.getSelectedRow(), this.getSelectedColumn(), sheet.getDocument().getActiveSheetIndex());
  }

  /**
   * Header font size scaled by zoom. Example: 10 at scale 1.5 gives 15.
   */
  public final float calculateLabelFontHeight() {
    Logger2.debug("QSHeaderControl.calculateHeaderLabelFontHeight");
    return HEADER_FONT_SIZE * this.sheet.getDocument().getZoomManager().getZoom();
  }

  /**
   * With no document the header is hidden: it then takes no space and no touches.
   */
  public final boolean isHeaderHidden() {
    return sheet.getDocument() == null || sheet.getDocument().isHeaderHidden();
  }
  
  public final int getFirstIndex() {
    return firstIndex;
  }
  
  public final int getLastIndex() {
    return lastIndex;
  }

  public final HeaderRenderer getRenderer() {
    return renderer;
  }
  
  /**
   * Otherwise the renderer sets its text size only once, on the first getTextPaint call.
   */
  public final void refreshRenderer() {
    renderer.updateTextSize();
  }
  
  /**
   * Each label is created once per index and cached. containsKey is used, so a null label is
   * cached too. Nothing here clears the cache, so createLabel must return stable text.
   */
  public final String getLabel(int index) {
    String label = null;
    if (labelCache.containsKey(index)) {
      label = labelCache.get(index);
    } else {
      label = createLabel(index);
      labelCache.put(index, label);
    }
    return label;
  }

  public final SheetController2 getSheetModel() {
    return sheet.getDocument();
  }
  
  /** A header is dragging while it is active, from a touch on an edge until the touch ends. */
  public final boolean isDragging() {
    return isActive();
  }

  public final void onTouch(MotionEvent e, int scrollX, int scrollY) {
    onTouchDown(e, scrollX, scrollY);
  }

  /** A touch while a formula is typed selects whole rows or columns as a reference. */
  public final void onReferenceTouch(MotionEvent e, int scrollX, int scrollY, boolean selectingCells) {
    onTouchMove(e, scrollX, scrollY, selectingCells);
  }

  /**
   * Sub classes should implement this method to create an appropriate renderer
   * for the header view.
   */
  protected abstract HeaderRenderer createRenderer(Context context);
  
  protected abstract String createLabel(int index);
  
  public abstract void onTouchDown(MotionEvent e, int x, int y);

  public abstract void onTouchMove(MotionEvent e, int x, int y, boolean selectingCells);

  public abstract int getHeaderWidth();
  
  public abstract int getHeaderHeight();
  
  /**
   * Redraws only when the state actually changes from active to inactive.
   */
  protected final void invalidateIfActive() {
    if (active) {
      setActive(false);
      sheet.refreshSheet();
    }
  }
  
  /**
   * Default header size.
   */
  protected static int defaultSize = 2;

  /** Text size of the header labels before zoom. */
  private static final float HEADER_FONT_SIZE = 10f;
}
