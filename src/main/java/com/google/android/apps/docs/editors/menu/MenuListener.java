package com.google.android.apps.docs.editors.menu;

/**
 * Listener that is notified when an action is started, ended, or cancelled.
 */
public interface MenuListener {

  /**
   * Called when an action represented by a menu item starts.
   */
  void onActionStarted(String actionId);

  /**
   * Called when an action represented by a menu item ends.
   */
  void onActionEnded(String actionId);

  /**
   * Called when an action represented by a menu item is cancelled.
   */
  void onActionCancelled(String actionId);
}
