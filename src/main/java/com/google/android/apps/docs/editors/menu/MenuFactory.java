/*
 * Creates the item views that presenters draw into, one method per kind of item.
 */
package com.google.android.apps.docs.editors.menu;

/* package */ interface MenuFactory {
  CheckableItemView createView(CheckableMenuItem model, boolean showTitle);

  ClickableItemView createAction(ActionMenuItem model);

  MenuItemView createSection(ActionProviderMenuItem model);

  void refresh();
}
