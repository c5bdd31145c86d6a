package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Cancel listener.
 * 
 */
final class ErrorCancelListener implements DialogInterface.OnCancelListener {

   /**
    * Callback on cancel.
    */
   private ErrorDialogCallback callback;

   /**
    * Constructor.
    * 
    * @param l
    *           The callback for the dialog.
    */
   ErrorCancelListener(final ErrorDialogCallback l) {
      callback = l;
   }

   /**
    * Negative callback called when the dialog is canceled.
    */
   @Override
   public final void onCancel(final DialogInterface dialog) {
      callback.onNegative();
   }
}
