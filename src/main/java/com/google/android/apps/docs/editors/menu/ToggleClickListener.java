/*
 * Click handler for action buttons. ToggleButton flips its checked state before calling the
 * listener, so this unchecks it again and forwards the click to the owner's current listener, if
 * any.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.ToggleButton;

final class ToggleClickListener implements View.OnClickListener {
  private ToggleButton button;
  private CheckableButtonMenuItemView owner;

  ToggleClickListener(CheckableButtonMenuItemView owner, ViewBasedMenuItemViewFactory factory, ToggleButton button) {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public void onClick(View view) {
    button.setChecked(false);
    if (owner.clickListener != null) {
      owner.clickListener.onClick(view);
    }
  }

}
