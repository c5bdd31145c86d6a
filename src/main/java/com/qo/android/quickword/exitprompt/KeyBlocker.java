/*
 * Key listener that returns true for every key event, marking each one handled so the dialog never
 * reacts to any key.
 */
package com.qo.android.quickword.exitprompt;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBlocker implements DialogInterface.OnKeyListener {

  KeyBlocker(final BlockingDialog aBlockingDialog) {}

  /** {@inheritDoc} */
  @Override
  public final boolean onKey(final DialogInterface aDialog, final int aKeyCode, final KeyEvent aEvent) {
    return true;
  }
}
