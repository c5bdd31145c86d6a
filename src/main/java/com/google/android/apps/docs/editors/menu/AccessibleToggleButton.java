/*
 * A ToggleButton that presents itself to accessibility services as a plain View rather than a
 * toggle. Events and node info carry the View class name. A button with empty text is announced by
 * its content description.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ToggleButton;

final class AccessibleToggleButton extends ToggleButton {
  AccessibleToggleButton(Context context) {
    super(context);
  }

  @Override
  public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);
    event.setClassName(View.class.getName());
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    info.setClassName(View.class.getName());
    // Clearing checkable keeps the toggle's checked state out of what is announced.
    info.setCheckable(false);
  }

  @Override
  public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    // Buttons without visible text are announced by their content description.
    if ("".equals(getText())) {
      event.getText().add(getContentDescription());
    }
  }
}
