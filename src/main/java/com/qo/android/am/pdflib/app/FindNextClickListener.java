package com.qo.android.am.pdflib.app;

import android.view.View;

final class FindNextClickListener implements View.OnClickListener {
  private FindBar findBar;

  FindNextClickListener(FindBar findBar) {
    this.findBar = findBar;
  }

  @Override
  public final void onClick(View v) {
    // If document is not ready then ask the user to wait
    if (!findBar.renderView.getDocState().selected) {
      Utils.showWaitToast(findBar.renderView.getContext());
    } else {
      // Get the target search string
      String pattern = findBar.findInput.getText().toString();
      // Empty input does nothing. Nothing is added to recent finds and the keyboard stays as it
      // is.
      if (pattern != null && pattern.length() > 0) {
        // Perform search using text matching
        findBar.addRecentFind(pattern);
        findBar.renderView.getSearchController().findNext(pattern);
        // The keyboard is hidden after the search call has started.
        findBar.setKeyboardVisible(false);
      }
    }
  }
}
