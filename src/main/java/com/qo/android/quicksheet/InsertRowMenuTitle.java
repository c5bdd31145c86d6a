package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

/**
 * Keeps the insert-row menu item's state current on each menu update: visible follows read-only
 * mode, enabled follows Quicksheet.isInsertRowAllowed.
 */
final class InsertRowMenuTitle implements MenuItemListener {
  InsertRowMenuTitle(Quicksheet quicksheet) {
    super();
    this.quicksheet = quicksheet;
  }

  @Override
  public final void onItemUpdate(MenuItem2 action) {
    ActionMenuItem item = (com.google.android.apps.docs.editors.menu.ActionMenuItem) action;

    item.setVisible(ScreenSizeUtils.isEditable());
    item.setEnabled(quicksheet.isNotFullColumnSelection());
  }

  private Quicksheet quicksheet;
}
