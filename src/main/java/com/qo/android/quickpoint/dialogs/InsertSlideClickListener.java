/*
 * Handles a tap on one cell of the insert-slide picker by submitting one undoable action to
 * UndoRedoManager and then asking Quickpoint to hide the picker. The shared
 * InsertSlideDialog.actionPending flag is raised here. The dialog's onActionFinished lowers it,
 * because the dialog is set as the action's listener.
 */
package com.qo.android.quickpoint.dialogs;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;
import com.qo.android.quickpoint.presentation.BaseSlideController;

final class InsertSlideClickListener implements View.OnClickListener
{
  private InsertSlideDialog dialog;
  private final Quickpoint quickpoint;
  private final String layoutName;
  private final int index;
  private final BaseSlideController presentation;
  
  public InsertSlideClickListener(final InsertSlideDialog owner, final Quickpoint quickpoint, final BaseSlideController presentation, final String layoutName, final int index)
  {
    this.dialog = owner;
    this.quickpoint = quickpoint;
    this.layoutName = layoutName;
    this.index = index;
    this.presentation = presentation;
  }
  
  public final void onClick(final View v)
  {
    AbstractAction insertSlideAction;
    // Taps that arrive while an earlier action is unfinished are ignored entirely, including the
    // hide.
    if (!InsertSlideDialog.actionPending)
    {
      InsertSlideDialog.actionPending = true;
      // Clamps a stale index; for example, 7 with 5 slides becomes 4.
      if (dialog.selectedIndex >= presentation.getSlideCount()) {
        dialog.selectedIndex = (presentation.getSlideCount() - 1);
      }
      // A null layout name comes only from the duplicate cell, so that path copies the selected
      // slide. Layout cells pass their group name and position for an insert.
      if ((quickpoint.isLegacyFormatEditable()) && (layoutName == null))
      {
        insertSlideAction = UndoActionFactory.getInstance().createSlideDuplicateAction(dialog.selectedIndex);
        insertSlideAction.setListener(dialog);
        UndoRedoManager.getInstance().addAction(insertSlideAction);
      }
      else
      {
        insertSlideAction = UndoActionFactory.getInstance().createSlideInsertAction(dialog.selectedIndex, index, layoutName);
        insertSlideAction.setListener(dialog);
        UndoRedoManager.getInstance().addAction(insertSlideAction);
      }
      quickpoint.hideDialog();
    }
  }
}
