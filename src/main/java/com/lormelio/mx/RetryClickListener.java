package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Click listener for retry.
 * 
 */
final class RetryClickListener implements DialogInterface.OnClickListener {

   /**
    * Callback on button click.
    */
   private ErrorDialogCallback callback;

   /**
    * Constructor.
    * 
    * @param l
    *           The callback for the button.
    */
   RetryClickListener(final ErrorDialogCallback l) {
      callback = l;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int id) {
      // Button called when retry is pressed.
      callback.onRetry();
   }
}
