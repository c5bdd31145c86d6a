/*
 * Shows or hides the soft keyboard for the find bar's input field, as chosen by the flag given at
 * construction.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SoftInputRunnable implements Runnable {
  private FindBar findBar;
  private final boolean show;

  SoftInputRunnable(FindBar findBar, boolean show) {
    this.findBar = findBar;
    this.show = show;
  }

  @Override
  public final void run() {
    // Show or hide based on state
    InputMethodManager imm = (InputMethodManager) findBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      // Show
      findBar.findInput.requestFocus();
      imm.showSoftInput(findBar.findInput, 0);
    } else {
      // Hide
      imm.hideSoftInputFromWindow(findBar.findInput.getWindowToken(), 0);
    }
  }
}
