/*
 * Dismiss listener for the table popup. It removes that popup's sync runnable from the refresher's
 * listener set, so later refresh() calls no longer post it once the popup is closed.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.widget.PopupWindow;

final class DismissRemover implements PopupWindow.OnDismissListener {
  private TableMenuFactory tableMenuFactory;
  private Runnable update;

  DismissRemover(TableMenuFactory tableMenuFactory, Runnable update) {
    this.tableMenuFactory = tableMenuFactory;
    this.update = update;
  }

  @Override
  public final void onDismiss() {
    tableMenuFactory.refresher.listeners.remove(update);
  }
}
