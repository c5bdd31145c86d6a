/*
 * Menu click action that forwards to Quicksheet.handleOption with the unfreeze menu id; Quicksheet
 * decides what the option does.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

final class UnfreezeAction implements ClickAction {
  UnfreezeAction(Quicksheet quicksheet) {
    super();
    this.quicksheet = quicksheet;
  }

  @Override
  public final void run() {
    quicksheet.handleOption(R.id.menu_quicksheet_unfreeze);
  }

  private Quicksheet quicksheet;
}
