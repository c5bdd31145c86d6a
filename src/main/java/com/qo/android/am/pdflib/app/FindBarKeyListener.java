/*
 * Routes keys typed into the find field: Enter runs find next, or find previous with shift held,
 * by clicking the bar's buttons, and a typed '|' is swallowed.
 */
package com.qo.android.am.pdflib.app;

import android.view.KeyEvent;
import android.view.View;

final class FindBarKeyListener implements View.OnKeyListener {
  private FindBar findBar;

  FindBarKeyListener(FindBar findBar) {
    this.findBar = findBar;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean doFind = false;

    // Runs for every key event, down or up, before any key is checked.
    findBar.onFindChanged(event.isShiftPressed());

    if (findBar.findInput.isPopupShowing()) {
      // Popup window showing
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          // Complete and collapse the autocomplete dropdown
          findBar.findInput.performCompletion();
          findBar.findInput.dismissDropDown();
          // The completed text is then searched for like a plain Enter.
          doFind = true;
        }
      }
    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        doFind = true;
      } else if (event.getUnicodeChar() == (int) '|') {
        // Swallow the separator character
        return true;
      }
    }
    if (doFind) {
      // Holding shift converts it to a 'find previous' operation
      if (event.isShiftPressed()) {
        // A disabled button makes Enter a no-op, but the key is still consumed.
        if (findBar.prevButton.isEnabled()) {
          findBar.prevButton.performClick();
        }
      } else {
        if (findBar.nextButton.isEnabled()) {
          findBar.nextButton.performClick();
        }
      }
      return true;
    }
    // Other keys, and Enter's up event, reach the field as usual.
    return false;
  }
}
