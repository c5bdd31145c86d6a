package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Click listener that retries the recoverable error.
 * 
 */
final class DeleteErrorRetryListener implements android.content.DialogInterface.OnClickListener {
   /**
    * The error that caused this progress update.
    */
   private RecoverableError error;

   /**
    * Construct a new listener with the expected result.
    * 
    * @param e
    *           The recoverable error to retry if selected.
    */
   DeleteErrorRetryListener(final DeleteProgressListener l, final RecoverableError e) {
      error = e;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int btnId) {
      error.retry();
   }

}
