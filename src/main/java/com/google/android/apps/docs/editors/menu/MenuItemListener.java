package com.google.android.apps.docs.editors.menu;

/**
 * Listener that is informed of the logical state of a {@link MenuItem2}.
 */
public interface MenuItemListener<T extends MenuItem2<T>> {
  /**
   * Updates the rendering of the menu.
   *
   * @param item a {@link MenuItem2} which state has changed
   */
  void onItemUpdate(T item);
}
