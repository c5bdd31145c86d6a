/*
 * Save button handler for the save-before-send dialog. The subclass hook runs first, and then the
 * activity helper is told that a save before sending is pending.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

final class SaveConfirmClickListener implements DialogInterface.OnClickListener {
  private SaveBeforeSendDialog owner;

  SaveConfirmClickListener(SaveBeforeSendDialog aOwner)
  {
    owner = aOwner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    owner.onSaveConfirmed();
    owner.activity.getActivityHelper().onSaveBeforeSend();
  }

}
