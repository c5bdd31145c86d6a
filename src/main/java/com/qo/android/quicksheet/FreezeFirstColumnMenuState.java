/*
 * Menu update listener for the freeze-first-column item: it is enabled only when an active sheet
 * exists and that sheet's C() returns true, and visible only when ScreenSizeUtils.isEditable() is
 * true.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.ssf.o;

final class FreezeFirstColumnMenuState implements MenuItemListener {
  FreezeFirstColumnMenuState(Quicksheet quicksheet) {
    super();
    this.quicksheet = quicksheet;
  }

  @Override
  public final void onItemUpdate(MenuItem2 action) {
    ActionMenuItem item = (com.google.android.apps.docs.editors.menu.ActionMenuItem) action;
    o currentSheet = quicksheet.documentController.getActiveSheet();
    // With no active sheet the item is disabled instead of calling C() on null.
    boolean enabled = currentSheet == null ? false : currentSheet.C();

    action.setEnabled(enabled);
    action.setVisible(ScreenSizeUtils.isEditable());
  }

  private Quicksheet quicksheet;
}
