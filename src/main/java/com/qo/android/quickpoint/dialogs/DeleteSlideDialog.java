/*
 * Wraps an AlertDialog that asks the user to confirm deleting a slide. OK hands the click to the
 * caller's listener. Cancel and back-cancel both go through DialogCancelListener, which calls
 * onCancelled and then dismisses, and a MenuKeyBlocker filters keys.
 */
package com.qo.android.quickpoint.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lormelio.android.R;

public class DeleteSlideDialog
{
  private AlertDialog dialog;
  
  public DeleteSlideDialog(final Context context, final DialogInterface.OnClickListener listener, final int selectedSlideIndex)
  {
    final DialogCancelListener dialogCancelListener = new DialogCancelListener(this, (byte)0);
    // The slide index fills the format argument of the confirmation text.
    dialog = ((AlertDialog)new AlertDialog.Builder(context).setTitle(context.getString(R.string.delete_slide_confirm_title)).setMessage(context.getString(R.string.delete_slide_confirm_text, new Object[] { selectedSlideIndex })).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, dialogCancelListener).setOnCancelListener(dialogCancelListener).create());
    dialog.setOnKeyListener(new MenuKeyBlocker(this));
  }
  
  public void onCancelled() {}
  
  public final void show()
  {
    if (dialog != null)
    {
      dialog.show();
      return;
    }
  }
}
