/*
 * Tracks a touch gesture over a sheet with frozen panes and, while a selection handle is dragged,
 * scrolls the sheet and the frozen corner when the finger nears a view edge or a split line. start
 * stores a copy of the event and its anchor view; onTouch classifies the stored position into a
 * pane, updates drag state from ev's action, and on a move may scroll and rewrite ev's location.
 * dispatchPending then posts the stored event to a TouchDispatchThread, started in the
 * constructor, if the last onTouch marked the move as consumed. Every other call clears that flag,
 * so dispatchPending has to follow onTouch directly.
 */
package com.qo.android.quicksheet;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.dragpoint.SelectionTouchHandler;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneController;
import com.qo.android.quicksheet.freezepane.model.FreezePane;

class FreezePaneTouchTracker {
  private final SheetController sheet;
  /**
   * Started in the constructor; receives the events re-posted by dispatchPending.
   */
  private final TouchDispatchThread edgeScroller;

  private MotionEvent lastEvent;
  private View anchorView;

  private float downX;
  private float downY;
  private float lastX;
  private float lastY;
  private boolean dragStarted;
  private boolean scrolled;
  private int startX;
  private int startY;

  /**
   * Pane where the current gesture went down; UNKNOWN between gestures.
   */
  private FreezePane.Location location = FreezePane.Location.UNKNOWN;
  /**
   * Set only by a move that hit an edge or split condition; every other call clears it, so it
   * describes only the latest onTouch.
   */
  private boolean consumed;

  FreezePaneTouchTracker(SheetController parent) {
    sheet = parent;
    edgeScroller = new TouchDispatchThread(parent);
    edgeScroller.startThread();
  }

  final void start(View anchorView, MotionEvent lastEvent, int startX, int startY) {
    consumed = false;
    this.anchorView = anchorView;
    // A copy is kept because Android may recycle the original event once dispatch returns.
    this.lastEvent = MotionEvent.obtain(lastEvent);
    this.startX = startX;
    this.startY = startY;
  }

  final boolean isSameEvent(MotionEvent ev) {
    consumed = false;
    // Compares identity with the stored copy, not the event contents.
    return ev == lastEvent;
  }

  final MotionEvent copyLastEvent() {
    consumed = false;
    return MotionEvent.obtain(lastEvent);
  }

  final void onTouch(MotionEvent ev) {
    consumed = false;

    SelectionTouchHandler dpc = sheet.getNormalMode();
    SheetInputController sheetNavigator = sheet.getSheetNavigator();

    HeaderControl rowHeaderControl = sheet.getRowHeader();
    HeaderControl columnHeaderControl = sheet.getColumnHeader();
    FreezePaneController fpc = sheetNavigator.getSheetController().getFreezePaneController();
    if (!fpc.isFreezeActive()) {
      fpc = null;
    }

    // Position comes from the event stored by start, minus header sizes; only the action is read
    // from ev.
    float logicalX = lastEvent.getX() - rowHeaderControl.getHeaderWidth();
    float logicalY = lastEvent.getY() - columnHeaderControl.getHeaderHeight();

    int bottomPx = 0;
    int rightPx = 0;
    int maxX = sheet.getSheetWidth() - rowHeaderControl.getHeaderWidth();
    int maxY = sheet.getSheetHeight() - columnHeaderControl.getHeaderHeight();
    FreezePane.Location zone = FreezePane.Location.NOT_FREEZE_PANE;

    if (fpc != null) {
      bottomPx = fpc.getFrozenHeight();
      rightPx = fpc.getFrozenWidth();

      // a touch exactly on the split line counts as being past it
      float testX = logicalX;
      float testY = logicalY;
      if (testX == bottomPx) {
        testX++;
      }
      if (testY == rightPx) {
        testY++;
      }

      // bottomPx bounds X and rightPx bounds Y; e.g. with bottomPx 100, a touch at X 100 becomes
      // 101 and counts as the bottom half.
      boolean touchInTopHalf = testX < bottomPx;
      boolean touchInBottomHalf = testX > bottomPx;
      boolean touchInLeftHalf = testY < rightPx;
      boolean touchInRightHalf = testY > rightPx;

      if (touchInTopHalf && touchInLeftHalf) {
        zone = FreezePane.Location.CORNER_FREEZE_PANE;
      } else if (touchInLeftHalf && touchInBottomHalf) {
        zone = FreezePane.Location.ROW_FREEZE_PANE;
      } else if (touchInRightHalf && touchInTopHalf) {
        zone = FreezePane.Location.COLUMN_FREEZE_PANE;
      } else {
        zone = FreezePane.Location.NOT_FREEZE_PANE;
      }
    }

    final int action = ev.getAction();

    if (action == MotionEvent.ACTION_UP) {
      location = FreezePane.Location.UNKNOWN;
      dragStarted = false;
      scrolled = false;

      downX = downY = 0;
      lastX = lastY = 0;

    } else if (action == MotionEvent.ACTION_DOWN) {
      location = zone;
      dragStarted = false;
      scrolled = false;

      lastX = lastY = 0;
      downX = logicalX;
      downY = logicalY;

    } else if (action == MotionEvent.ACTION_MOVE) {
      // remember current position
      lastX = logicalX;
      lastY = logicalY;

      // vital distances
      int cornerX = 0;
      int cornerY = 0;
      if (fpc != null) {
        cornerX = fpc.getScrollX(FreezePane.Location.CORNER_FREEZE_PANE);
        cornerY = fpc.getScrollY(FreezePane.Location.CORNER_FREEZE_PANE);
      }

      int currentX = sheetNavigator.getHorizontalScrollOffset();

      int currentY = sheetNavigator.getVerticalScrollOffset();

      // conditions
      int tolerance = 10;

      boolean leftSplitByDrag = false;
      boolean topSplitByDrag = false;
      // A split counts as crossed by drag only once the pane under the finger differs from the
      // pane at touch down.
      if (location != zone) {
        leftSplitByDrag = downX < bottomPx && bottomPx < lastX;
        topSplitByDrag = downY < rightPx && rightPx < lastY;
      }

      // True when a drag that began past the split moves back to within tolerance of it while the
      // main scroll is still ahead of the corner scroll.
      boolean leftSplitAndCrossedEdge = downX > bottomPx && lastX < bottomPx + tolerance
          && cornerX < currentX;
      boolean topSplitAndCrossedEdge = downY > rightPx && lastY < rightPx + tolerance
          && cornerY < currentY;

      boolean nearRightEdge = lastX > maxX - tolerance;
      boolean nearBottomEdge = lastY > maxY - tolerance;
      boolean nearLeftSplit = lastX < tolerance && !leftSplitAndCrossedEdge && cornerX > 0;
      boolean nearTopSplit = lastY < tolerance && !topSplitAndCrossedEdge && cornerY > 0;

      consumed = leftSplitAndCrossedEdge || topSplitAndCrossedEdge || nearRightEdge
          || nearBottomEdge || nearLeftSplit || nearTopSplit;

      // actions
      if (!dragStarted && leftSplitByDrag) {
        sheetNavigator.scrollTo(0, 0);

        if (fpc != null) {
          fpc.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, 0, 0);
        }
        if (fpc != null) {
          fpc.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, cornerX, cornerY);
        }

        sheetNavigator.scrollTo(cornerX, currentY);

        dragStarted = true;

      }
      if (!scrolled && topSplitByDrag) {
        sheetNavigator.scrollTo(0, 0);

        if (fpc != null) {
          fpc.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, 0, 0);
        }
        if (fpc != null) {
          fpc.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, cornerX, cornerY);
        }

        sheetNavigator.scrollTo(currentX, cornerY);

        scrolled = true;
      }

      boolean isSelectingCells = dpc.getActiveHandle() != null;

      // Auto-scroll steps are 30 pixels horizontally and 15 vertically per move, and the touch is
      // pinned just inside the pane being scrolled.
      if (consumed && isSelectingCells) {
        if (leftSplitAndCrossedEdge) {
          currentX -= 30;
          logicalX = bottomPx + 1;

          if (currentX < cornerX) {
            currentX = cornerX;
          }
        }
        if (topSplitAndCrossedEdge) {
          currentY -= 15;
          logicalY = rightPx + 1;

          if (currentY < cornerY) {
            currentY = cornerY;
          }
        }

        if (nearRightEdge) {
          currentX += 30;
          logicalX = maxX - 1;
        }
        if (nearBottomEdge) {
          currentY += 15;
          logicalY = maxY - 1;
        }
        if (nearLeftSplit) {
          cornerX -= 30;
          currentX -= 30;
          // Example: cornerX 20 becomes -10 and currentX 200 becomes 170; the overshoot is added
          // back, giving currentX 180 and cornerX 0, so both moved by 20.
          if (cornerX < 0) {
            currentX -= cornerX;
            cornerX = 0;
          }

          logicalX = 1;
        }
        if (nearTopSplit) {
          cornerY -= 15;
          currentY -= 15;
          if (cornerY < 0) {
            currentY -= cornerY;
            cornerY = 0;
          }
          logicalY = 1;
        }

        // Same sequence as the split corrections: scroll to origin, zero the corner, apply the new
        // corner offsets, then the main scroll.
        sheetNavigator.scrollTo(0, 0);
        if (fpc != null) {
          fpc.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, 0, 0);
        }
        if (fpc != null) {
          fpc.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, cornerX, cornerY);
        }
        sheetNavigator.scrollTo(currentX, currentY);
        // Header sizes are added back so ev carries view coordinates of the pinned position for
        // the handlers that see it next.
        ev.setLocation(logicalX + rowHeaderControl.getHeaderWidth(), logicalY
            + columnHeaderControl.getHeaderHeight());
      }
    }

  }

  final void dispatchPending() {
    // Re-posts only while the latest onTouch consumed the move and a selection handle is active.
    if (consumed && sheet.getNormalMode().getActiveHandle() != null) {
      edgeScroller.postEvent(anchorView, lastEvent, startX, startY);
    }
  }
}
