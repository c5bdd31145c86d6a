/*
 * Refreshes a Quicksheet by saving it and then requesting a layout update. getSaveDelegate returns
 * this action itself, so the save delegate is this same object.
 */
package com.google.android.apps.docs.lormelio.quicksheetmenu;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.common.base.Preconditions;
import com.qo.android.quicksheet.Quicksheet;

/**
 * Refreshes the spreadsheet by saving the document and then updating its
 * layout.
 */
public final class QuicksheetRefreshAction extends SaveAction {

  private final Quicksheet quicksheet;

  public QuicksheetRefreshAction(Quicksheet quicksheet) {
    super(quicksheet);
    this.quicksheet = Preconditions.checkNotNull(quicksheet);
  }

  @Override
  protected ClickAction getSaveDelegate() {
    return this;
  }

  @Override
  public void run() {
    // The save is requested before the layout update, in that order.
    quicksheet.saveDocument();
    quicksheet.postLayoutUpdate();
  }
}
