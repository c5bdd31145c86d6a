/*
 * Shows the table styles tab under the same condition as the table tab: only while the page's
 * gesture editor is selecting, checked again on each item update.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;

final class TableStylesEnabler implements MenuItemListener {
  private ToolbarRefresher refresher;

  TableStylesEnabler(ToolbarRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public final void onItemUpdate(MenuItem2 menuItem) {
    PopupMenuItem menu = (PopupMenuItem) menuItem;
    menu.setVisible(refresher.pageControl.getGestureEditor().isSelecting());
  }
}
