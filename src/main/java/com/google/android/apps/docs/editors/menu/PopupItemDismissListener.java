/*
 * On popup close, collapses the controller's item through setExpanded(false), which unchecks it
 * and reposts the parent menu, then forwards the dismissal to the anchor's own listener, if any.
 */
package com.google.android.apps.docs.editors.menu;

import android.widget.PopupWindow;

final class PopupItemDismissListener implements PopupWindow.OnDismissListener {
  private PopupMenuItemController popupController;
  private PopupAnchor popupView;

  PopupItemDismissListener(PopupMenuItemController popupController, PopupAnchor popupView) {
    this.popupController = popupController;
    this.popupView = popupView;
  }

  @Override
  public void onDismiss() {
    popupController.setExpanded(false);
    if (popupView.getDismissListener() != null) {
      popupView.getDismissListener().onDismiss();
    }
  }
}
