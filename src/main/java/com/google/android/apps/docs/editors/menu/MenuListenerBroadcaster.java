/*
 * Fans each action callback out to every registered listener after checking that the action id is
 * not null.
 */
package com.google.android.apps.docs.editors.menu;

import com.google.common.base.Preconditions;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Forwards every callback to all registered listeners.
 */
final class MenuListenerBroadcaster implements MenuListener {

  /**
   * A copy-on-write set ignores duplicate listeners, and each loop iterates a snapshot, so a
   * callback that adds a listener does not disturb the loop in progress.
   */
  private final Set<MenuListener> listeners = new CopyOnWriteArraySet<MenuListener>();

  /**
   * Adds a listener that receives every forwarded callback.
   */
  void addListener(MenuListener newListener) {
    listeners.add(newListener);
  }

  @Override
  public void onActionStarted(String actionId) {
    // A null id throws before any listener is called.
    Preconditions.checkNotNull(actionId);
    for (MenuListener listener : listeners) {
      listener.onActionStarted(actionId);
    }
  }

  @Override
  public void onActionEnded(String actionId) {
    Preconditions.checkNotNull(actionId);
    for (MenuListener listener : listeners) {
      listener.onActionEnded(actionId);
    }
  }

  @Override
  public void onActionCancelled(String actionId) {
    Preconditions.checkNotNull(actionId);
    for (MenuListener listener : listeners) {
      listener.onActionCancelled(actionId);
    }
  }
}
