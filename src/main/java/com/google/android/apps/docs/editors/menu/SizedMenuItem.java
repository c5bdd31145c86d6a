package com.google.android.apps.docs.editors.menu;

/**
 * MenuItem with a title and an icon, given as resource ids.
 */
public class SizedMenuItem<T extends SizedMenuItem<T>> extends MenuItem2<T> {
  private int titleRes;
  private int iconRes;

  SizedMenuItem(int titleRes, int iconRes, MenuItemListener<T> menuItemListener, String title) {
    super(menuItemListener, title);
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }

  public final int getTitleRes() {
    return titleRes;
  }

  /** A new title, shown the next time the menu is shown. */
  public final void setTitle(int titleRes) {
    this.titleRes = titleRes;
  }

  public final int getIconRes() {
    return iconRes;
  }

  /** A new icon, shown the next time the menu is shown. */
  public final void setIcon(int iconRes) {
    this.iconRes = iconRes;
  }
}
