package com.google.android.apps.docs.editors.menu;

final class MenuItemStateUpdater implements MenuItemListener<CheckableMenuItem> {
  private PopupMenuItem menuItem;

  MenuItemStateUpdater(PopupMenuItem menuItem) {
    this.menuItem = menuItem;
  }

  @Override
  public void onItemUpdate(CheckableMenuItem item) {
    // Copies the popup item's on, enabled and visible state onto the toggle on every update.
    item.setToggled(menuItem.isOn());
    item.setEnabled(menuItem.isEnabled());
    item.setVisible(menuItem.isVisible());
  }
}
