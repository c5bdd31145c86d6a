package com.google.android.apps.docs.editors.menu;

/**
 * Listener for changes in the state of something.
 */
public interface CheckedListener extends CheckedChangeListener {
  /**
   * Receives the new state. PopupMenuItem calls it only when that state actually changes.
   */
  void onCheckedChanged(boolean checked);
}
