/*
 * Key listener for the delete-slide dialog that swallows one key code and returns false for all
 * others, so the dialog handles them as usual.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyBlocker implements DialogInterface.OnKeyListener
{
  MenuKeyBlocker(final DeleteSlideDialog owner) {}
  
  public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
  {
    // consumes the search key (84)
    if (keyCode == 84) {
      return true;
    }
    return false;
  }
}
