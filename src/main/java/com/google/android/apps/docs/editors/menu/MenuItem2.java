package com.google.android.apps.docs.editors.menu;

/**
 * The model for a single user-selectable item in the popup menu.
 */
public abstract class MenuItem2<T extends MenuItem2<T>> {
  /**
   * Every item starts out enabled and visible until told otherwise.
   */
  private boolean enabled = true;
  private boolean visible = true;
  private final String title;

  /**
   * Can be null; MenuGroup always passes none. The self type T lets listeners receive the concrete
   * item class.
   */
  private MenuItemListener<T> listener;

  protected MenuItem2(MenuItemListener<T> listener, String title) {
    this.listener = listener;
    this.title = title;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Provides an item state listener bound to this item.
   */
  MenuItemListener<T> getListener() {
    return listener;
  }

  void setListener(MenuItemListener<T> listener) {
    this.listener = listener;
  }

  String getTitle() {
    return title;
  }
}
