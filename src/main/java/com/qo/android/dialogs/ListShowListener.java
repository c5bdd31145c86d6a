/*
 * Attaches the item-click handler for the unsaved-changes list each time the dialog is shown,
 * passing the save and save-as actions through to it. The dialog was built with no item listener
 * of its own.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;

final class ListShowListener implements DialogInterface.OnShowListener {
  private UnsavedChangesDialog owner;
  private SaveAction listener;
  private SaveAsAction callback;

  ListShowListener(UnsavedChangesDialog aOwner, SaveAction saveAction,
                   SaveAsAction saveAsAction)
  {
    owner = aOwner;
    listener = saveAction;
    callback = saveAsAction;
  }

  public final void onShow(DialogInterface dialogInterface)
  {
    // getListView can be read here because the owner's dialog has already been created by the time
    // onShow fires.
    owner.dialog.getListView().setOnItemClickListener(
            new ItemClickListener(owner, listener, callback)
    );
  }

}
