package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Click listener for skip.
 * 
 */
final class SkipClickListener implements DialogInterface.OnClickListener {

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
   SkipClickListener(final ErrorDialogCallback l) {
      callback = l;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int id) {
      // Button called when skip is pressed.
      callback.onSkip();
   }
}
