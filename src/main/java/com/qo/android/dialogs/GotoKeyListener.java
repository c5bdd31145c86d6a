/*
 * Dialog-level key handling for the go-to-page dialog. Search is swallowed, and Enter in the page
 * field submits the page number.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class GotoKeyListener implements DialogInterface.OnKeyListener {
  private GotoPageDialog owner;

  GotoKeyListener(GotoPageDialog aGotoPageDialog)
  {
    owner = aGotoPageDialog;
  }

  /**
   * KeyListener for key events that aren't connected to the EditText.
   */
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
  {
    boolean handled = true;
    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
            owner.input.isFocused()) {
      // Only ACTION_DOWN counts, so one press submits once. Enter anywhere else returns false and
      // gets the default handling. input must already have been set by GotoPageDialog.show.
      owner.goToEnteredPage();
    } else {
      handled = false;
    }
    return handled;
  }

}
