/*
 * Acts as the accessibility delegate for a single host view, presenting it to services as an edit
 * text field and turning their actions into calls on the helper's view. Movement actions store
 * their granularity and extend-selection flag in fields that persist between calls. They then pick
 * one of four segment moves from the text helper, using the helper's input connection, and report
 * the resulting range back to the view. Hover events either record the hovered item and announce a
 * selection change, or go to the view and the text helper, depending on the stored flag.
 */
package com.google.android.apps.accessibility;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewParentCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * The {@link View.AccessibilityDelegate} for text and touch exploration events.
 */
final class TextAccessibilityDelegate extends View.AccessibilityDelegate {

  /**
   * Persists from the last movement action that carried the flag, and also decides how hover
   * events are handled.
   */
  private boolean extendSelection;
  private SingleViewAccessibleViewHelper helper;
  /**
   * Starts at paragraph granularity and is replaced whenever a movement action supplies a
   * granularity.
   */
  private int granularity;
  private TextAccessibilityHelper finder;
  /**
   * Index into the helper's items of the item last hovered while extending selection; -1 means
   * none.
   */
  private int hoveredIndex = -1;

  public TextAccessibilityDelegate(SingleViewAccessibleViewHelper helper) {
    granularity = AccessibilityNodeInfo.MOVEMENT_GRANULARITY_PARAGRAPH;
    finder = new TextAccessibilityHelper();

    this.helper = helper;
  }

  public void notifyContentChanged() {
    sendEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
  }

  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
    // Perform the action before calling the super so we can consume the event.
    switch (action) {
    case AccessibilityNodeInfo.ACTION_SET_SELECTION:
      // Missing arguments or keys give -1 for start or end, and the view receives those values
      // unchanged.
      int start = arguments != null ? arguments.getInt(
          AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, -1) : -1;
      int end = arguments != null ? arguments.getInt(
          AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, -1) : -1;
      helper.view.onDimensionsChanged(start, end);
      break;
    case AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY:
    case AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY:
      // Movement actions return here, so the super call below never sees them.
      return performMoveAction(host, action, arguments);
    case AccessibilityNodeInfo.ACTION_COPY:
      // These clipboard action ids are used as signals to the view, and after each one the action
      // still falls through to the super call.
      helper.view.onHoverStart();
      break;
    case AccessibilityNodeInfo.ACTION_PASTE:
      helper.view.onAccessibilityReady();
      break;
    case AccessibilityNodeInfo.ACTION_CUT:
      helper.view.onHoverEnd();
      break;
    default:
      break;
    }
    // Actions handled above also reach the default handling, and its result is returned.
    return super.performAccessibilityAction(host, action, arguments);
  }

  private boolean performMoveAction(View host, int action, Bundle arguments) {
    // Without arguments neither granularity nor the flag can be read, so the default handling
    // decides.
    if (arguments == null) {
      return super.performAccessibilityAction(host, action, arguments);
    }
    // Only keys that are present update the stored values, so a call without the flag reuses the
    // previous one.
    if (arguments.containsKey(
        AccessibilityNodeInfo.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT)) {
      granularity = arguments.getInt(
          AccessibilityNodeInfo.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT);
    }
    if (arguments.containsKey(
        AccessibilityNodeInfo.ACTION_ARGUMENT_EXTEND_SELECTION_BOOLEAN)) {
      extendSelection = arguments.getBoolean(
          AccessibilityNodeInfo.ACTION_ARGUMENT_EXTEND_SELECTION_BOOLEAN);
    }

    int[] times;
    InputConnection conn = helper.inputConnection.get();
    // With no live input connection there is no text to move through, so the default handling
    // decides instead.
    if (conn == null) {
      return super.performAccessibilityAction(host, action, arguments);
    }
    if (action == AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY) {
      // Extending backward uses the cursor-segment move, and extending forward selects the next
      // segment.
      if (extendSelection) {
        times = TextAccessibilityHelper.moveCursorSegment(helper.view, conn, granularity);
      } else {
        times = TextAccessibilityHelper.movePreviousSegment(helper.view, conn, granularity);
      }
    } else {
      if (extendSelection) {
        times = TextAccessibilityHelper.selectNextSegment(helper.view, conn, granularity);
      } else {
        times = TextAccessibilityHelper.moveNextSegment(helper.view, conn, granularity);
      }
    }

    // The returned pair sets the range. When extending, it runs from times[0] to times[1], so [5,
    // 9] gives (5, 9); otherwise both ends are times[1], giving (9, 9). A null result reports
    // false.
    if (times != null) {
      helper.view.onDimensionsChanged(extendSelection
          ? times[0]
          : times[1], times[1]);
      return true;
    }
    return false;
  }

  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(host, event);
    // Events carry the same class name that the node info below sets.
    event.setClassName(EditText.class.getName());

    switch(event.getEventType()) {
    case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
      // Text is added only for a hovered index within the current items, and the event then spans
      // the whole item: text of length 6 gives from 0, to 6 and count 6.
      if (hoveredIndex >= 0 && hoveredIndex < helper.items.size()) {
        CharSequence text = helper.items.get(hoveredIndex).getText();

        event.getText().add(text);
        event.setFromIndex(0);
        event.setToIndex(text.length());
        event.setItemCount(text.length());
      }
      break;
    }
  }

  @Override
  @SuppressLint("NewApi")
  public void onInitializeAccessibilityNodeInfo(
      View host, AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    // Only hosts of the accessible view type are described as text fields; other hosts keep the
    // default info.
    if (host instanceof AccessibleView) {
      info.setClassName(EditText.class.getName());
      info.addAction(AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY);
      info.addAction(AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY);
      info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
      info.addAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
      info.setClickable(true);
      info.setLongClickable(true);
      info.setFocusable(true);
      // These actions need API 18, and each is added only when its matching view flag holds: paste
      // for hoverable, copy for editable, cut for text selectable.
      if (Build.VERSION.SDK_INT >= 18) {
        if (helper.view.isHoverable()) {
          info.addAction(AccessibilityNodeInfo.ACTION_PASTE);
        }
        if (helper.view.isEditable()) {
          info.addAction(AccessibilityNodeInfo.ACTION_COPY);
        }
        if (helper.view.isTextSelectable()) {
          info.addAction(AccessibilityNodeInfo.ACTION_CUT);
        }
      }
      info.setMovementGranularities(
          AccessibilityNodeInfo.MOVEMENT_GRANULARITY_CHARACTER
          | AccessibilityNodeInfo.MOVEMENT_GRANULARITY_WORD);
    }
  }

  private boolean sendEvent(int eventType) {
    ViewParent parent = helper.view.getParent();
    // A detached view has no parent to route the event through, so nothing is sent and false is
    // returned.
    if (parent == null) {
      return false;
    }

    AccessibilityEvent event =
        AccessibilityEvent.obtain(eventType);
    // Filling the event through the view runs the view's own event initialization, which supplies
    // the class name and any hovered text.
    ViewCompat.onInitializeAccessibilityEvent(helper.view, event);
    return ViewParentCompat.requestSendAccessibilityEvent(parent, helper.view, event);
  }

  /**
   * Handles a hover event.
   * @param event the hover event
   * @return true if the hover event was handled
   */
  public boolean handleHoverEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_HOVER_MOVE:
    case MotionEvent.ACTION_HOVER_ENTER:
      // indexAt gives -1 when no item contains the point.
      int currentIndex = helper.indexAt(event.getX(), event.getY());
      if (extendSelection) {
        // While extending, the index is stored even when it is -1, and the announced selection
        // change takes its text from onInitializeAccessibilityEvent.
        hoveredIndex = currentIndex;
        sendEvent(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);
      } else {
        helper.view.onHoverMotion(event);
        // The view always gets the motion, but the text helper runs only when an item was hit.
        if (currentIndex >= 0 && currentIndex < helper.items.size()) {
          finder.handleHoverEvent(helper.view, helper.inputConnection.get(),
              helper.items.get(currentIndex), event);
        }
      }
      // Hover move and enter count as handled in both branches; any other action, such as hover
      // exit, returns false.
      return true;
    }
    return false;
  }
}
