/*
 * Copies the current row height and column width from the page's link controller into a table
 * toolbox. TableMenuFactory runs it once when the popup opens, and the refresher posts it on later
 * refreshes.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickword.ui.TableToolbox;

final class PickerSyncRunnable implements Runnable {
  private TableMenuFactory tableMenuFactory;
  private TableToolbox toolbox;

  PickerSyncRunnable(TableMenuFactory tableMenuFactory, TableToolbox toolbox) {
    this.tableMenuFactory = tableMenuFactory;
    this.toolbox = toolbox;
  }

  @Override
  public final void run() {
    toolbox.setCellHeight(tableMenuFactory.refresher.pageControl.getLinkController()
        .getRowHeight());
    toolbox.setCellWidth(tableMenuFactory.refresher.pageControl.getLinkController()
        .getColumnWidth());
  }
}
