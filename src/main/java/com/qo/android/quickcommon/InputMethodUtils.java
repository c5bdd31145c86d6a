/*
 * Static helpers that show, force, hide and query the soft keyboard for a view through that view's
 * InputMethodManager. Every show and hide call passes the one static ResultReceiver set by
 * setResultReceiver, which stays null until set; getInstance lazily creates a single shared
 * instance.
 */
package com.qo.android.quickcommon;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// SINGLETON
public final class InputMethodUtils {
  private static InputMethodUtils instance;

  private static ResultReceiver resultReceiver;
  
  // CONSTRUCTOR
  private InputMethodUtils () {}
  public static InputMethodUtils getInstance () {
    if (instance == null) {
      instance = new InputMethodUtils ();
    }
    
    return instance;
  }
  
  // PRIVATE
  private static InputMethodManager getInputMethodManager (final Context context) {
    
    return (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);
  }

  // PUBLIC
  public static void showKeyboard (final View view) {
    
    final Context context = view.getContext ();
    final InputMethodManager mgr = getInputMethodManager (context);
    // No flag: an ordinary request made on the user's tap or key, so unlike showKeyboardForced the
    // keyboard closes as usual; SHOW_IMPLICIT would not open it in landscape full screen mode.
    mgr.showSoftInput (view, 0, resultReceiver);
  }

  public static void showKeyboardForced (final View view) {
    
    final Context context = view.getContext ();
    final InputMethodManager mgr = getInputMethodManager (context);
    // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
    mgr.showSoftInput (view, InputMethodManager.SHOW_FORCED, resultReceiver);
  }

  public static void hideKeyboard (final View view) {
    
    final Context context = view.getContext ();
    final InputMethodManager mgr = getInputMethodManager(context);
    // Input is restarted before hiding, so the IME starts over with the view's state before the
    // keyboard goes away.
    mgr.restartInput (view);
    mgr.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
  }

  public static boolean isKeyboardActive (final View view) {
  
    return getInputMethodManager(view.getContext ()).isActive(view);
  }
  
  /**
   * Replaces the receiver for all later show and hide calls.
   */
  public static void setResultReceiver (final ResultReceiver receiver) {
    
    resultReceiver = receiver;
  }
}
