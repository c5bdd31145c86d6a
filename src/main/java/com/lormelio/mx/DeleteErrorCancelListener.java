package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Click listener that cancels the recoverable error.
 * 
 */
final class DeleteErrorCancelListener implements android.content.DialogInterface.OnClickListener {
   /**
    * The error that caused this progress update.
    */
   private RecoverableError error;

   /**
    * Construct a new listener with the expected result.
    * 
    * @param e
    *           The recoverable error to cancel if selected.
    */
   DeleteErrorCancelListener(final DeleteProgressListener l, final RecoverableError e) {
      error = e;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int btnId) {
      error.cancel();
   }

}
