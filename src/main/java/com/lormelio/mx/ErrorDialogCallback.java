package com.lormelio.mx;

/**
 * The callbacks for the dialog buttons.
 * 
 */
public interface ErrorDialogCallback {

   /**
    * Called when a "retry" dialog button is pressed.
    */
   void onRetry();

   /**
    * Called when a "cancel" or "ok" button is pressed.
    */
   void onNegative();

   /**
    * Called when an "overwrite" button is pressed.
    */
   void onOverwrite();

   /**
    * Called when a "skip" button is pressed.
    */
   void onSkip();
}
