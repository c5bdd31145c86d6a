package com.google.android.apps.docs.editors.menu;

/**
 * MenuItem with width and height attributes.
 */
public class SizedMenuItem<T extends SizedMenuItem<T>> extends MenuItem2<T> {
  /**
   * Minimum size hints. They are stored as given, with no range check, and the setters can change
   * them after construction.
   */
  private int minWidth;
  private int minHeight;

  SizedMenuItem(int minWidth, int minHeight, MenuItemListener<T> menuItemListener, String title) {
    super(menuItemListener, title);
    this.minWidth = minWidth;
    this.minHeight = minHeight;
  }

  public final void setMinHeight(int minHeight) {
    this.minHeight = minHeight;
  }

  public final void setMinWidth(int minWidth) {
    this.minWidth = minWidth;
  }

  final int getMinHeight() {
    return minHeight;
  }

  final int getMinWidth() {
    return minWidth;
  }
}
