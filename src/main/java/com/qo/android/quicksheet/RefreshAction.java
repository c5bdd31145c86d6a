/*
 * Refreshes the Quicksheet's options menu handler each time the inline editor reports a refresh.
 */
package com.qo.android.quicksheet;

final class RefreshAction implements InlineRefreshListener {
  RefreshAction(Quicksheet quicksheet) {
    super();
    this.quicksheet = quicksheet;
  }

  @Override
  public final void onInlineEditorRefreshed() {
    quicksheet.optionsMenuHandler.refresh();
  }

  private Quicksheet quicksheet;
}
