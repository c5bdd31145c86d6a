/*
 * Prints a Quicksheet document with no page attributes, naming the job after the document's MIME
 * type and allowing printing according to the shared edit flags.
 */
package com.google.android.apps.docs.lormelio.quicksheetmenu;

import com.google.android.apps.docs.editors.menu.ActionDescriptor;
import com.google.android.apps.docs.lormelio.actions.PrintAction;
import com.google.android.apps.docs.lormelio.printing.PageAttributes;
import com.google.common.base.Preconditions;
import com.qo.android.quicksheet.EditFlags;
import com.qo.android.quicksheet.Quicksheet;

/**
 * Print action for Quicksheet; printing is allowed only once the formula is
 * committed.
 */
public final class QuicksheetPrintAction extends PrintAction {

  private final Quicksheet quicksheet;
  private final EditFlags sheetStatus;

  public QuicksheetPrintAction(Quicksheet quicksheet, ActionDescriptor menuResources,
      EditFlags sheetStatus) {
    super(quicksheet, menuResources);
    // Both dependencies are rejected if null, but the super call has already received quicksheet
    // before this check runs.
    this.quicksheet = Preconditions.checkNotNull(quicksheet);
    this.sheetStatus = Preconditions.checkNotNull(sheetStatus);
  }

  @Override
  protected PageAttributes getPageAttributes() {
    // No page attributes are provided.
    return null;
  }

  @Override
  protected String getJobName() {
    // The job name is the MIME type string.
    return quicksheet.getMimeType();
  }

  @Override
  protected boolean canPrint() {
    // The shared flags are read on every call, so the answer follows the current editing state.
    return sheetStatus.isFormulaCommitted();
  }
}
