package com.google.android.apps.docs.editors.menu;

import android.widget.LinearLayout;

/**
 * Converts toggle callbacks to view-changing calls that the NestedMenuLayout can understand.
 */
final class LayoutToggleListener implements CheckedChangeListener {

  private LinearLayout layout;
  private NestedMenuLayout callback;
  private CheckableMenuItem toggle;

  /**
   * Construct a new listener for toggles and layouts.
   *
   * @param callback the layout to push the new view onto
   * @param layout the view to push
   * @param toggle the toggle to listen to
   */
  /* package */ LayoutToggleListener(NestedMenuLayout callback,
      LinearLayout layout, CheckableMenuItem toggle) {
    this.callback = callback;
    this.layout = layout;
    this.toggle = toggle;
  }

  @Override
  public void onCheckedChanged(boolean checked) {
    // Only a change to checked acts. The row is pushed and the toggle is reset at once, so each
    // later check pushes again. An uncheck does nothing.
    if (checked) {
      callback.pushView(layout);
      toggle.setToggled(false);
    }
  }
}
