/*
 * Dialog click callback that passes its stored FunctionInfo to FormulaInserter.insertFormula; the
 * dialog and the clicked index are ignored, so any button or item of the dialog triggers the same
 * insertion.
 */
package com.qo.android.quicksheet;

import android.content.DialogInterface;

import com.qo.android.quicksheet.utils.FunctionInfo;

/**
 * Inserts the given function when clicked.
 */
final class ApplyItemOnClickListener implements DialogInterface.OnClickListener {
  ApplyItemOnClickListener(FormulaInserter formulaInserter, FunctionInfo item) {
    super();
    this.owner = formulaInserter;
    this.item = item;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.owner.insertFormula(this.item);
  }

  private FormulaInserter owner;
  private FunctionInfo item;
}
