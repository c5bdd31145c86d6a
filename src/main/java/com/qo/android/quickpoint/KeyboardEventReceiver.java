package com.qo.android.quickpoint;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.qo.logger.Logger2;

/**
* A <tt>ResultReceiver</tt> instance that is meant to receive Keyboard events like on show/hidden.
*/
final class KeyboardEventReceiver extends ResultReceiver
{
   /**
    * Holds a reference to the current <tt>Quickpoint</tt> instance as a listener object
    */
   private Quickpoint quickpoint;

   KeyboardEventReceiver(Quickpoint quickpoint, Handler handler)
   {
       // Results are posted to the given handler; with a null handler, they are delivered on the
       // sending thread instead.
       super(handler);
       this.quickpoint = quickpoint;
   }

   @Override
   protected final void onReceiveResult(int resultCode, Bundle resultData)
   {
       Logger2.debug("keyboard event received : " + resultCode);
       // "Shown" and "already shown" both mark the keyboard visible, and likewise for hidden. Any
       // other code is only logged as an error.
       switch (resultCode)
       {
           case InputMethodManager.RESULT_SHOWN:
           case InputMethodManager.RESULT_UNCHANGED_SHOWN:
               quickpoint.setKeyboardVisible(true);
               break;
           case InputMethodManager.RESULT_HIDDEN:
           case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
               quickpoint.setKeyboardVisible(false);
               break;
           default:
               Logger2.error("Unexpected resultCode from IME " + resultCode);
       }
   }
}
