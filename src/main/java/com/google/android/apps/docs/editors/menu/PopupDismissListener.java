package com.google.android.apps.docs.editors.menu;

import android.widget.PopupMenu;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Updates the showing flag and the presenter when a popup menu is dismissed.
 */
/* package */ final class PopupDismissListener implements PopupMenu.OnDismissListener {
  /**
   * True while the popup is showing; PopupToggleListener sets it.
   */
  private AtomicBoolean showing;
  private CheckableItemPresenter presenter;

  /**
   * Construct a listener for the dismissal of a popup menu.
   *
   * @param showing the flag tracking whether the popup is showing
   * @param presenter the checkable item to synchronize with
   */
  /* package */ PopupDismissListener(AtomicBoolean showing, CheckableItemPresenter presenter) {
    this.showing = showing;
    this.presenter = presenter;
  }

  @Override
  public void onDismiss(PopupMenu popupMenu) {
    // The flag is cleared before presenter.onShow(), so anything reading it during that call sees
    // the popup as closed.
    showing.set(false);
    presenter.onShow();
  }
}
