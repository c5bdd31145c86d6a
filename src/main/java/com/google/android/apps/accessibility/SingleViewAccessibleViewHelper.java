package com.google.android.apps.accessibility;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual accessibility view that uses a single host view and performs hit
 * detection.
 */
@TargetApi(18)
final class SingleViewAccessibleViewHelper extends AccessibilityHelper {

  /**
   * Saved items based on the most recent draw operation.
   */
  List<AccessibleTextItem> items = new ArrayList<AccessibleTextItem>();

  private final TextAccessibilityDelegate delegate;
  /**
   * Holds the previous draw's items; beginDrawing swaps it with items so neither list is
   * reallocated per frame.
   */
  private List<AccessibleTextItem> spareItems = new ArrayList<AccessibleTextItem>();

  /**
   * Initialize for the given view.
   */
  SingleViewAccessibleViewHelper(AccessibleView view) {
    super(view);
    view.setFocusableInTouchMode(true);
    // Keeps draw passes running, since items are only refreshed while drawing.
    view.setWillNotDraw(false);

    delegate = new TextAccessibilityDelegate(this);
    view.setAccessibilityDelegate(delegate);
  }

  @Override
  final boolean dispatchHoverEvent(MotionEvent event) {
    // Hover handling needs API 16. The event is never consumed here, because false is always
    // returned.
    if (Build.VERSION.SDK_INT >= 16) {
      delegate.handleHoverEvent(event);
    }
    return false;
  }

  @Override
  final Canvas beginDrawing(Canvas canvas) {
    // Swap the item lists so the items of the previous draw stay available
    // for comparison.
    List<AccessibleTextItem> prevItems = items;
    items = spareItems;
    spareItems = prevItems;
    items.clear();

    // Wrap the canvas so the drawn text is collected into the items.
    return TextBoundsCanvas.wrapCanvas(view, canvas, items, false);
  }

  @Override
  final void endDrawing(Canvas canvas) {
    TextBoundsCanvas boundsCanvas = TextBoundsCanvas.fromCanvas(canvas);
    if (boundsCanvas != null) {
      // Compares with the previous draw through AccessibleTextItem.equals, which ignores ordinals,
      // so redrawing identical text sends no content-changed event.
      if (!items.equals(spareItems)) {
        Log.d("SingleViewAccessibleViewHelper", "Accessibility Canvas Invalidated");

        delegate.notifyContentChanged();
      }
    }
  }

  protected int indexAt(float x, float y) {
    // Stays -1 when no item contains the point; on overlap the last drawn match wins.
    int hovered = -1;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getBounds().contains((int) x, (int) y)) {
        hovered = i;
      }
    }
    return hovered;
  }
}
