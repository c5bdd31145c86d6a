package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Click listener for cancel or okay button.
 * 
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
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
   NegativeClickListener(final ErrorDialogCallback l) {
      callback = l;
   }

   /**
    * Button called when negative button is pressed.
    */
   @Override
   public final void onClick(final DialogInterface dialog, final int id) {
      callback.onNegative();
   }
}
