package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Overwrite click listener.
 * 
 */
final class OverwriteClickListener implements DialogInterface.OnClickListener {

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
   OverwriteClickListener(final ErrorDialogCallback l) {
      callback = l;
   }

   /**
    * Button called when overwrite is pressed.
    */
   @Override
   public final void onClick(final DialogInterface dialog, final int id) {
      callback.onOverwrite();
   }
}
