/*
 * Wraps a menu ToggleButton for the item-view interfaces, forwarding visibility, enablement,
 * checked state and clicks to it, and caches title and icon ids so setters touch the button only
 * when an id changes.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.ToggleButton;

class ButtonMenuItemView implements CheckableItemView, ClickableItemView {
  private ViewBasedMenuItemViewFactory factory;
  private final ToggleButton button;
  private int titleRes;
  private int iconRes;

  ButtonMenuItemView(ViewBasedMenuItemViewFactory factory, ToggleButton button,
      int titleRes,
      int iconRes) {
    this.factory = factory;
    this.button = button;
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    button.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onEnabledChanged(boolean b) {
    button.setEnabled(b);
  }

  @Override
  public void setChecked(boolean checked) {
    button.setChecked(checked);
  }

  @Override
  public void setClickListener(View.OnClickListener checkedListener) {
    button.setOnClickListener(checkedListener);
  }

  @Override
  public boolean isAutoCollapse() {
    return false;
  }

  @Override
  public View getView() {
    return button;
  }

  @Override
  public void setIconRes(int res) {
    if (res != iconRes) {
      iconRes = res;
      // 0 stands for no icon and clears all compound drawables.
      if (res != 0) {
        button.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
      } else {
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
    }
  }

  @Override
  public void setTitleRes(int res) {
    if (res != titleRes) {
      titleRes = res;
      // Text shows when the item has no icon or when the factory shows titles. With iconRes 5 and
      // showTitle false the label is emptied, and the content description alone names the button.
      if (res != 0 && (this.iconRes == 0 || factory.showTitle)) {
        button.setText(res);
      } else {
        button.setText("");
      }
      // A title of 0 clears both the content description and the long-click listener.
      button.setContentDescription(res != 0 ? button.getContext().getString(res) : null);
      button.setOnLongClickListener(res != 0 ? new TitleResLongClickListener(res) : null);
    }
  }
}
