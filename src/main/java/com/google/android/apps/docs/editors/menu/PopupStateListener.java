/*
 * Checked-change listener for a popup item's toggle. It expands or collapses the popup through the
 * controller, and when an item with a title is checked, it reports that title to the menu
 * listener's onActionEnded.
 */
package com.google.android.apps.docs.editors.menu;

final class PopupStateListener implements CheckedListener {
  private PopupMenuItemController popupController;
  private PopupMenuItem menuItem;
  private MenuListener listener;

  PopupStateListener(PopupMenuItemController popupMenuItemController, PopupMenuItem popupMenuItem, MenuListener listener) {
    this.popupController = popupMenuItemController;
    this.menuItem = popupMenuItem;
    this.listener = listener;
  }

  @Override
  public void onCheckedChanged(boolean checked) {
    popupController.setExpanded(checked);
    if (checked) {
      String title = menuItem.getTitle();
      if (title != null) {
        listener.onActionEnded(title);
      }
    }
  }

}
