package com.google.android.apps.docs.editors.menu;

/**
 * Clears the listeners of a toggle when hidden.
 */
/* package */ final class ResettableMenu extends CompositeMenuCallbacks {
  private CheckableMenuItem toggle;

  /**
   * Construct a resettable menu for the given toggle.
   *
   * @param toggle the toggle to reset
   */
  /* package */ ResettableMenu(CheckableMenuItem toggle) {
    super();
    this.toggle = toggle;
  }

  @Override
  public void onHide() {
    // The casts select each setListener overload, so both listener kinds are cleared before the
    // super call.
    toggle.setListener((CheckedChangeListener) null);
    toggle.setListener((MenuItemListener<CheckableMenuItem>) null);
    super.onHide();
  }
}
