/*
 * Row header of the sheet: it sizes itself for the widest row number and turns touches into row
 * resizing or, on tablets, row selection. A touch-down near a row edge picks the row to resize,
 * stores it in focusIndex with the start position in lastOffset, and sets the active flag. Moves
 * keep the clamped drag in scrollX for redrawing, and lifting the finger turns the drag into an
 * undoable resize action.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.utils.TextMeasurer;

import org.apache.poi.ss.util.b;

public final class SheetTouchHandler extends HeaderControl {
  /**
   * Measures the width of the row labels' text for getHeaderWidth.
   */
  private final TextMeasurer touchState = new TextMeasurer();

  public SheetTouchHandler(Context context, SheetController controller) {
    super(context, controller);
  }

  @Override
  protected final HeaderRenderer createRenderer(Context context) {
    return new RowHeaderDrawer(context, this);
  }

  @Override
  public final int getHeaderHeight() {
    // The row header runs down the whole sheet view, as the column header runs across it.
    return this.sheet.getSheetHeight();
  }

  /**
   * Width the header needs for its widest row label, which is also stored in firstIndex. Returns 0
   * when isHeaderHidden() holds.
   */
  @Override
  public final int getHeaderWidth() {
    // Sized for the largest row number shown, which is the index plus 1. A maxRow up to 998
    // measures "999" and 999 to 9998 measures "9999"; anything else, including a negative maxRow,
    // measures "99999". A sheet whose last row is 1500 therefore measures "9999".
    int textAxis = 0;
    if (!isHeaderHidden()) {
      String label;
      float textSize;

      int maxRow = Math.max(getSheetModel().getRowCount() - 1, sheet.getSheetNavigator().getLastVisibleRow());

      if (maxRow >= 0 && maxRow < 999) {
        label = "999";
      } else if (maxRow >= 999 && maxRow < 9999) {
        label = "9999";
      } else {
        label = "99999";
      }
      textSize = calculateLabelFontHeight();
      // defaultSize is added on each side of the text.
      textAxis = touchState.measureTextWidth(label, textSize) + defaultSize * 2;
      firstIndex = textAxis;
    }
    return textAxis;
  }

  @Override
  protected final String createLabel(int index) {
    // Row index 0 is labelled "1".
    return Integer.toString(index + 1);
  }

  @Override
  public final void onTouchDown(MotionEvent me, int fx, int fy) {
    // A touch-down is handled as a move that is not a long scroll.
    onTouchMove(me, fx, fy, false);
  }

  @Override
  public final void onTouchMove(MotionEvent me, int fx, int fy, boolean longScroll) {
    // Touches are ignored while isHeaderHidden() holds.
    if (isHeaderHidden()) {
      return;
    }

    me.getX();
    int y = (int) me.getY();

    switch (me.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // The row under the finger is found at y + fy; diffBegin and diffEnd are that row's top
        // and bottom in view coordinates.
        int i = getSheetModel().findRowAtPosition(y + fy);

        if (i < getSheetModel().getRowCount()) {
          int diffBegin = getSheetModel().getRowPosition(i) - fy;
          int diffEnd = getSheetModel().getRowPosition(i + 1) - fy;
          // The middle half of the row is the inner region, measured in integer quarters: a row
          // from 100 to 142 has a quarter of 10, so y from 110 to 130 is inner and the rest is
          // edge.
          boolean isInnerRegion = !(y < diffBegin + (diffEnd - diffBegin) / 4
                                            || y > diffBegin
                  + 3 * ((diffEnd - diffBegin) / 4));
          if (!isInnerRegion) {
            boolean onTopEdge = (y < diffBegin + (diffEnd - diffBegin) / 2);

            // The upper half of the edge area resizes the row above, and the lower half resizes
            // the row itself.
            if (onTopEdge) {
              // The first row has no row above it to resize.
              if (i == 0) {
                break;
              }
              i = i - 1;
            }

            lastOffset = y;
            setActive(true);
            focusIndex = i;
          } else {
            // On tablets, a tap in the middle selects the row, unless the touch is a long scroll.
            boolean extendSelection = PInstanceHolder.instance.isTablet() && !longScroll;
            if (extendSelection) {
              setExtraSize(i);
              getSheetModel().setSelectionType(3);
              getSheetModel().applySelection(new b(this.extraSize,
                      0,
                      this.extraSize,
                      b.a_3, getSheetModel().getActiveSheetIndex()));
            }
          }
          sheet.invalidate();
        }
        break;
      }

      case MotionEvent.ACTION_MOVE:
        if (isActive()) {
          int size = y - lastOffset;
          int diff = size;
          int threshhold = getSheetModel().getCell(focusIndex, 0).getRowPixelHeight();

          // Keeps the row at least one pixel high.
          if (diff + threshhold <= 0) {
            // A 20-pixel row dragged up 30 gives diff -19, leaving it 1 pixel high.
            diff = -getSheetModel().getCell(focusIndex, 0).getRowPixelHeight() + 1;
          }

          // The clamped drag is kept in scrollX, and the sheet is redrawn.
          scrollX = diff;
          sheet.invalidate();
        }
        break;

      case MotionEvent.ACTION_UP:
        if (isActive()) {
          int size = y - lastOffset;

          if (size != 0) {
            int threshhold = getSheetModel().getCell(focusIndex, 0).getRowPixelHeight();

            // A hidden row is resized from its stored height by size minus that height and is
            // unhidden, with both combined into one compound undoable.
            if (getSheetModel().isRowHidden(focusIndex)) {
              Undoable resize = ActionsFactory.getInstance().createResizeRowAction(
                      getSheetModel().getActiveSheetIndex(), focusIndex,
                      threshhold
                              / sheet.getSheetNavigator().getZoomScale(),
                      (size - threshhold) / sheet.getSheetNavigator().getZoomScale(), true);
              ActionsFactory.getInstance();
              Undoable unhide = ActionsFactory.createUnhideRowsAction(focusIndex, focusIndex,
                      getSheetModel().getActiveSheetIndex());
              ActionsFactory.getInstance();
              Undoable compound = ActionsFactory.createComplexActionFromArray(resize, unhide);
              ActionsFactory.executeUndoableAction(compound);
            } else {
              // Pixel values are divided by the navigator's zoom scale: a 40-pixel row dragged 20
              // pixels at scale 2 passes 20 and 10.
              Undoable resize = ActionsFactory.getInstance().createResizeRowAction(getSheetModel()
                              .getActiveSheetIndex(),
                      focusIndex, threshhold / sheet.getSheetNavigator().getZoomScale(),
                      size / sheet.getSheetNavigator().getZoomScale(), true);
              ActionsFactory.executeUndoableAction(resize);
            }
          } else {
            // A tap without any drag only redraws.
            sheet.invalidate();
          }
          // Ends the drag whether or not a resize ran.
          setActive(false);
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        invalidateIfActive();
        break;

      default:
        break;
    }
  }
}
