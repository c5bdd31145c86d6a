/*
 * Acts on a row chosen in the unsaved-changes list, by position: Discard, Save, Save As or Cancel.
 * Rows greyed out by DisabledItemAdapter are ignored. Save and Save As first tell the activity
 * helper which save is pending, chosen from the owner's mode, and then run the save or save-as
 * action.
 */
package com.qo.android.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;

final class ItemClickListener implements AdapterView.OnItemClickListener {
  private UnsavedChangesDialog owner;
  private final SaveAction listener;
  private final SaveAsAction callback;

  public ItemClickListener(UnsavedChangesDialog aOwner, SaveAction saveAction,
                           SaveAsAction saveAsAction)
  {
    owner = aOwner;
    listener = saveAction;
    callback = saveAsAction;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // A disabled row, such as Save when saving is blocked, does nothing and leaves the dialog
    // open.
    if (view.isEnabled()) {
      // The dialog is dismissed once here for every enabled row, so no branch below has to do it.
      owner.dialog.dismiss();
      // Positions follow the items array in UnsavedChangesDialog: 0 is Discard, 1 is Save, 2 is
      // Save As and 3 is Cancel.
      switch (position) {
        case 0: // Discard
          owner.discardChanges();
          break;
        case 1: // Save
          // For a read-only document opened from outside LormeLio, Save runs the save-as action
          // instead of saving. The constructor disables this row under the same condition.
          if (owner.activity.isNotFromLormeLio() && !owner.activity.document.isWritable()) {
            // The mode picks the helper hook: 1 picker, 3 result, 4 alternate, and any other value
            // close. For example, mode 3 calls onSaveBeforeResult.
            if (owner.mode == 1) {
              owner.activity.getActivityHelper().onSaveBeforePicker();
            } else if (owner.mode == 3) {
              owner.activity.getActivityHelper().onSaveBeforeResult();
            } else if (owner.mode == 4) {
              owner.activity.getActivityHelper().onSaveAlternate();
            } else {
              owner.activity.getActivityHelper().onSaveBeforeClose();
            }
            callback.run();
          } else {
            if (owner.mode == 1) {
              owner.activity.getActivityHelper().onSaveBeforePicker();
            } else if (owner.mode == 3) {
              owner.activity.getActivityHelper().onSaveBeforeResult();
            } else if (owner.mode == 4) {
              owner.activity.getActivityHelper().onSaveAlternate();
            } else {
              owner.activity.getActivityHelper().onSaveBeforeClose();
            }
            listener.run();
          }
          break;
        case 2: // Save As
          if (owner.activity.isNotFromLormeLio() && !owner.activity.document.isWritable()) {
            // For the same read-only document, Save As reverts the result instead of running the
            // save-as action.
            owner.revertResult();
          } else {
            if (owner.mode == 1) {
              owner.activity.getActivityHelper().onSaveBeforePicker();
            } else if (owner.mode == 3) {
              owner.activity.getActivityHelper().onSaveBeforeResult();
            } else if (owner.mode == 4) {
              owner.activity.getActivityHelper().onSaveAlternate();
            } else {
              owner.activity.getActivityHelper().onSaveBeforeClose();
            }
            callback.run();
          }
          break;
        case 3: // Cancel
          // Cancel only reverts the result, and revertResult acts only in mode 3.
          owner.revertResult();
          break;
      }
    }
  }


}
