/*
 * Click listener that dismisses the find bar it was built with.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  private FindBar findBar;

  CloseClickListener(FindBar findBar) {
    this.findBar = findBar;
  }

  @Override
  public final void onClick(View v) {
    findBar.dismiss();
  }
}
