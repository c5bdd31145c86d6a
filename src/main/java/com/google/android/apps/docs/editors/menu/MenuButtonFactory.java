/*
 * Builds the ToggleButton views and horizontal row layouts that menus are made of, from the given
 * Context and MenuItemStyle. A button is icon only, text only, or an icon followed by text, and an
 * id of 0 means no string or no icon.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * Factory creating {@link ToggleButton} views for menu items.
 */
public final class MenuButtonFactory {
  private final MenuItemStyle style;
  private final Context context;

  public MenuButtonFactory(Context context, MenuItemStyle style) {
    this.context = context;
    this.style = style;
  }

  public ToggleButton createButton(int stringRes, int icon, boolean text) {
    String string = stringRes != 0 ? context.getString(stringRes) : "";
    Drawable drawable = icon != 0 ? context.getResources().getDrawable(icon) : null;

    ToggleButton button = new AccessibleToggleButton(context);
    button.setTextAppearance(context, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
    button.setBackgroundResource(style.getItemBackgroundId());

    button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    // Both setters are called because View and TextView each keep their own minimum width.
    button.setMinimumWidth(style.getIconHeight());
    button.setMinWidth(style.getIconHeight());

    if (drawable != null) {
      button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      if (!text || string == null) {
        // Centres the icon of an icon-only button: an icon height of 48 and a drawable width of 24
        // give 12 on each side.
        int sidePadding = (style.getIconHeight() - drawable.getIntrinsicWidth()) / 2;
        button.setPadding(sidePadding, 0, sidePadding, 0);
      } else {
        button.setPadding(style.getIconWidth(), 0, style.getIconWidth(), 0);
      }
    }

    // ToggleButton replaces its text with textOn or textOff when the checked state changes, so all
    // three are set to keep the label fixed.
    if (drawable == null || (text && string != null)) {
      button.setText(string);
      button.setTextOn(string);
      button.setTextOff(string);
    } else {
      button.setTextOff("");
      button.setTextOn("");
      button.setText("");
    }

    if (text && drawable != null && string != null) {
      // The gap between icon and text equals the right padding, which is the style's icon width.
      button.setCompoundDrawablePadding(button.getPaddingRight());
    }

    // Set even when no text is shown, so an icon-only button is still named for accessibility.
    button.setContentDescription(string);
    button.setOnLongClickListener(new TextLongClickListener(string));
    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

    return button;
  }

  public LinearLayout createLayout() {
    LinearLayout v = new LinearLayout(context);
    v.setOrientation(LinearLayout.HORIZONTAL);
    v.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  public ExpandableMenuView createMenuItem(MenuPopulator callback) {
    return new ExpandableMenuView(context, this, style, callback);
  }
}
