/*
 * Delayed task that opens the soft keyboard for a view. It dispatches a centre-key press and
 * release to the view, then asks the input method manager to show input for it.
 */
package com.qo.android.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
  private View view;

  ShowKeyboardTask(View aView)
  {
    view = aView;
  }

  public final void run()
  {
    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    // A down event followed by an up event makes a complete key press for the view.
    view.dispatchKeyEvent(keyEvent);

    KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
    view.dispatchKeyEvent(keyEvent1);
    ((InputMethodManager) (view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))).
            showSoftInput(view, 0);
  }

}
