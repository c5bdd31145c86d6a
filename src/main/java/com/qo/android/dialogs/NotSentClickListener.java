/*
 * Cancel handler for the save-before-send dialog. It only shows a long toast saying the file was
 * not sent, and the dialog's own button handling closes the dialog.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

final class NotSentClickListener implements DialogInterface.OnClickListener {
  private SaveBeforeSendDialog owner;

  NotSentClickListener(SaveBeforeSendDialog aNotSentDialog)
  {
    owner = aNotSentDialog;
  }

  public final void onClick(DialogInterface arg0, int arg1)
  {
    ToastCompat.makeText(owner.activity, R.string.file_was_not_sent, Toast.LENGTH_LONG).show();
  }

}
