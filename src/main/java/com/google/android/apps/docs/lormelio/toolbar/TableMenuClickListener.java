/*
 * Click listener for the table toolbox's table styles control; it calls the popup size callback
 * with the fixed arguments 7 and -1.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class TableMenuClickListener implements View.OnClickListener {
  private PopupSizeListener menuCallback;

  TableMenuClickListener(TableMenuFactory tableMenuFactory, PopupSizeListener menuCallback) {
    this.menuCallback = menuCallback;
  }

  @Override
  public final void onClick(View view) {
    menuCallback.onSizeChanged(7, -1);
  }
}
