package com.google.android.apps.docs.editors.menu;

/**
 * Pops the current view of a NestedMenuLayout when run.
 */
final class ActionCallbackAdapter implements ClickAction {

  /**
   * Holds the layout whose top view is popped on each run.
   */
  private NestedMenuLayout callback;

  /**
   * Construct a new adapter for the given layout.
   *
   * @param layout a layout to adapt
   */
  /* package */ ActionCallbackAdapter(NestedMenuLayout layout) {
    callback = layout;
  }

  @Override
  public void run() {
    // Pops one level, returning from a nested row to the row beneath it.
    callback.popView();
  }
}
