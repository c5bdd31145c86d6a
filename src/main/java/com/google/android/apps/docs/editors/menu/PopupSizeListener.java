package com.google.android.apps.docs.editors.menu;

/**
 * Listener that is informed when the size of a popup has changed.
 */
public interface PopupSizeListener {
  /**
   * Receives the popup's new width and height; onUpdate carries no values.
   */
  void onSizeChanged(int width, int height);
  void onUpdate();
}
