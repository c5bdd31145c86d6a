/*
 * Runs a backward search for the find field's text once the document state is selected, mirroring
 * the find-next listener; until then it shows a wait toast.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

final class FindPrevClickListener implements View.OnClickListener {
  private FindBar findBar;

  FindPrevClickListener(FindBar findBar) {
    this.findBar = findBar;
  }

  @Override
  public final void onClick(View v) {
    // If document is not ready then ask the user to wait
    if (!findBar.renderView.getDocState().selected) {
      Utils.showWaitToast(findBar.renderView.getContext());
    } else {
      String pattern = findBar.findInput.getText().toString();
      // An empty field does nothing.
      if (pattern != null && pattern.length() > 0) {
        findBar.addRecentFind(pattern);
        findBar.renderView.getSearchController().findPrevious(pattern);
        findBar.setKeyboardVisible(false);
      }
    }
  }
}
