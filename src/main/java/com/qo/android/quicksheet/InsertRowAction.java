/*
 * Menu click action that forwards to Quicksheet.handleOption with the insert-row menu id;
 * Quicksheet decides what the option does.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

final class InsertRowAction implements ClickAction {
  InsertRowAction(Quicksheet quicksheet) {
    super();
    this.quicksheet = quicksheet;
  }

  @Override
  public final void run() {
    quicksheet.handleOption(R.id.menu_quicksheet_insert_row);
  }

  private Quicksheet quicksheet;
}
