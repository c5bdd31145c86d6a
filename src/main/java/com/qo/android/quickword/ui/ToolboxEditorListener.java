/*
 * Relays table edit actions to an InsertTableSizePicker. setCellWidth first moves the column and
 * row steppers to the given counts, widened to double. Then, like undo and redo, it forwards the
 * call to the picker's listener when one is set.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickword.editors.TableEditActions;

final class ToolboxEditorListener implements TableEditActions {
  private InsertTableSizePicker picker;

  ToolboxEditorListener(InsertTableSizePicker picker) {
    this.picker = picker;
  }

  @Override
  public final void setCellWidth(int columns, int rows) {
    picker.columnsStepper.setValue((double) columns);
    picker.rowsStepper.setValue((double) rows);

    if (picker.listener != null) {
      picker.listener.setCellWidth(columns, rows);
    }
  }

  @Override
  public final void undo() {
    if (picker.listener != null) {
      picker.listener.undo();
    }
  }

  @Override
  public final void redo() {
    if (picker.listener != null) {
      picker.listener.redo();
    }
  }
}
