/*
 * Click handler for the go-to-page dialog's Go button. It reads the typed page number and
 * navigates to it.
 */
package com.qo.android.dialogs;

import android.view.View;

final class GotoClickListener implements View.OnClickListener {
  private GotoPageDialog owner;

  GotoClickListener(GotoPageDialog aGotoPageDialog)
  {
    owner = aGotoPageDialog;
  }

  public final void onClick(View view)
  {
    owner.goToEnteredPage();
  }
}
