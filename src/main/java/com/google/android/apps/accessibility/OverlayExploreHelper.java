/*
 * Maps the host's collected text items to virtual accessibility views for touch exploration, with
 * each virtual view id being an index into the host's text list. Hit testing and node bounds both
 * shift an item's screen rectangle into view-local coordinates, using the view's on-screen
 * location and the host's vertical offset. Movement actions are forwarded to the text helper
 * through the host's current input connection.
 */
package com.google.android.apps.accessibility;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;

/**
 * Exposes the text items of the host as virtual accessibility views.
 */
final class OverlayExploreHelper extends android.support.v4.widget.ExploreByTouchHelper {

  private TouchExplorer host;

  public OverlayExploreHelper(TouchExplorer host, View hostView) {
    super(hostView);

    this.host = host;
  }

  @Override
  protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
    // Ids run from 0 to size-1 and stay meaningful only while the host's list is unchanged.
    for (int i = 0; i < host.textBounds.size(); i++) {
      virtualViewIds.add(i);
    }
  }

  @Override
  protected int getVirtualViewAt(float x, float y) {
    int[] loc = new int[2];
    host.view.getLocationOnScreen(loc);

    // The loop does not stop at a match, so when rectangles overlap the highest index wins; -1
    // means no item was hit.
    int current = -1;
    for (int i = 0; i < host.textBounds.size(); i++) {
      // Negating the screen location turns screen bounds into view-local ones: with the view at
      // screen (0, 200), offsetY 0 and an item top of 250, the item's top becomes 50.
      Rect r = ((AccessibleTextItem) host.textBounds.get(i)).getBoundsOffset(
          loc[0] * -1, loc[1] * -1 + host.offsetY);
      if (r.contains((int) x, (int) y)) {
        current = i;
      }
    }
    return current;
  }

  @Override
  protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
    switch (action) {
    case AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY:
      if (arguments != null) {
        int granularity = arguments.getInt(
            AccessibilityNodeInfo.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT);
        // If the reference holds no connection, the action falls through and reports false.
        InputConnection conn = host.inputConnection.get();
        if (conn != null) {
          return TextAccessibilityHelper.moveNextSegment(
              host.view, conn, granularity) != null;
        }
      }
      break;
    case AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY:
      if (arguments != null) {
        InputConnection conn = host.inputConnection.get();
        if (conn != null) {
          int granularity = arguments.getInt(
              AccessibilityNodeInfo.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT);
          return TextAccessibilityHelper.movePreviousSegment(
              host.view, conn, granularity) != null;
        }
      }
      break;
    }
    return false;
  }

  @Override
  protected void onPopulateEventForVirtualView(int index, AccessibilityEvent event) {
    // Ids outside the current list, for example after the list shrank, get an empty description
    // instead of failing.
    if (index >= 0 && index < host.textBounds.size()) {
      event.setContentDescription(((AccessibleTextItem) host.textBounds.get(index)).getText());
    } else {
      event.setContentDescription("");
    }
  }

  @Override
  protected void onPopulateNodeForVirtualView(int index, android.support.v4.view.accessibility.AccessibilityNodeInfoCompat node) {
    if (index >= 0 && index < host.textBounds.size()) {
      AccessibleTextItem item = (AccessibleTextItem) host.textBounds.get(index);
      node.setContentDescription(item.getText());

      int[] loc = new int[2];
      host.view.getLocationOnScreen(loc);
      node.setBoundsInParent(item.getBoundsOffset(
          loc[0] * -1, loc[1] * -1 + host.offsetY));
      node.setFocusable(true);
      node.addAction(
          AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY);
      node.addAction(
          AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY);
      node.setMovementGranularities(AccessibilityNodeInfo.MOVEMENT_GRANULARITY_CHARACTER
          | AccessibilityNodeInfo.MOVEMENT_GRANULARITY_WORD);
    } else {
      node.setContentDescription("");
      // ExploreByTouchHelper rejects a node whose parent bounds are empty, so a stale id still
      // gets a one-pixel rectangle.
      node.setBoundsInParent(new Rect(0, 0, 1, 1));
    }
  }
}
