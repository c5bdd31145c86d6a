/*
 * Button handler for the error dialog that cancels it. Cancelling also dismisses the dialog, so
 * the dismiss listener still runs.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
  CancelOnClickListener(ErrorDialog errorDialog)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }

}
