/*
 * Shows the table tab only while the page's gesture editor is selecting. Visibility is checked
 * again on each item update rather than stored, so it follows the selection each time the menu
 * refreshes.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;

final class TableMenuEnabler implements MenuItemListener {
  private ToolbarRefresher refresher;

  TableMenuEnabler(ToolbarRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public final void onItemUpdate(MenuItem2 menuItem) {
    PopupMenuItem menu = (PopupMenuItem) menuItem;
    menu.setVisible(refresher.pageControl.getGestureEditor().isSelecting());
  }
}
