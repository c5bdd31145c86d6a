/*
 * Receives changes to an item's visibility and enabled state.
 */
package com.google.android.apps.docs.editors.menu;

public interface MenuStateListener {
  void onVisibilityChanged(boolean visible);
  void onEnabledChanged(boolean enabled);
}
