/*
 * Popup callback for plain popup items. onUpdate unchecks the item through the controller, and the
 * popup then closes on the controller's next onShow. Size changes throw because only tabbed popups
 * use them.
 */
package com.google.android.apps.docs.editors.menu;

final class PopupViewCallback implements PopupSizeListener {
  private PopupMenuItemController popupController;

  PopupViewCallback(PopupMenuItemController popupController) {
    this.popupController = popupController;
  }

  @Override
  public void onUpdate() {
    popupController.setExpanded(false);
  }

  @Override
  public void onSizeChanged(int i, int i1) {
    throw new UnsupportedOperationException("Not supported on PopupMenuItem, used " +
        "only for TabbedPopupMenuItem.");
  }
}
