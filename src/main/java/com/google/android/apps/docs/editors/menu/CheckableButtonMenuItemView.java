/*
 * Action variant that keeps its listener in a field; the ToggleClickListener installed in the
 * constructor unchecks the button and then calls that field, so the button never stays checked.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.ToggleButton;

final class CheckableButtonMenuItemView extends ButtonMenuItemView {
  CheckableButtonMenuItemView(ViewBasedMenuItemViewFactory factory, ToggleButton button, int titleRes, int iconRes) {
    super(factory, button, titleRes, iconRes);
    button.setOnClickListener(new ToggleClickListener(this, factory, button));
  }

  View.OnClickListener clickListener;

  @Override
  public void setClickListener(View.OnClickListener checkedListener) {
    this.clickListener = checkedListener;
  }
}
