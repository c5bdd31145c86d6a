/*
 * On a dialog click, dismisses the dialog, calls cancelFx on the owner's quicksheet, then puts the
 * current cell's text from the sheet navigator into the owner's editor.
 */
package com.qo.android.quicksheet;

import android.content.DialogInterface;

final class CopyTextOnClickListener implements DialogInterface.OnClickListener {
  CopyTextOnClickListener(FormulaInserter formulaInserter) {
    super();
    this.owner = formulaInserter;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.owner.quicksheet.cancelFx();
    this.owner.editor.setText((CharSequence) this.owner.controller.getSheetNavigator().getCurrentCellText());
  }

  private FormulaInserter owner;
}
