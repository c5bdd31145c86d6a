package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancel listener that cancels the recoverable error.
 * 
 */
final class DeleteErrorDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
   /**
    * The error that caused this progress update.
    */
   private RecoverableError error;

   /**
    * Construct a new listener with the expected result.
    * 
    * @param e
    *           The recoverable error to cancel if canceled.
    */
   DeleteErrorDialogCancelListener(final DeleteProgressListener l, final RecoverableError e) {
      error = e;
   }

   @Override
   public final void onCancel(final DialogInterface dialog) {
      error.cancel();
   }

}
