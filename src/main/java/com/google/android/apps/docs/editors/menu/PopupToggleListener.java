package com.google.android.apps.docs.editors.menu;

import android.widget.PopupMenu;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Converts toggle callbacks to popup calls.
 */
/* package */ final class PopupToggleListener implements CheckedChangeListener {
  private PopupMenu popupMenu;
  private AtomicBoolean showing;

  /**
   * Construct a listener that will link the popup's and toggle's state to each other.
   *
   * @param popupMenu the popup menu instance to control
   * @param showing the flag tracking whether the {@link PopupMenu} is showing
   */
  /* package */ PopupToggleListener(PopupMenu popupMenu, AtomicBoolean showing) {
    this.popupMenu = popupMenu;
    this.showing = showing;
  }

  @Override
  public void onCheckedChanged(boolean checked) {
    // Checking shows the popup and sets the flag; unchecking dismisses it and clears the flag.
    // PopupMenu.dismiss() also fires the dismiss listener, which clears the flag again.
    if (checked) {
      popupMenu.show();
      showing.set(true);
    } else {
      popupMenu.dismiss();
      showing.set(false);
    }
  }
}
