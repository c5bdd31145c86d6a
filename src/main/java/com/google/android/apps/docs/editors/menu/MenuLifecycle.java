package com.google.android.apps.docs.editors.menu;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Interface shared by all presenters, and the callback type used by the {@link CompositeMenuCallbacks}
 * compositor.
 */
interface MenuLifecycle {
  void onShow();

  void onHide();

  void onSaveState(Bundle bundle);

  void onRestoreState(Bundle bundle);

  /**
   * Returns whether the event was handled; MenuFragment.dispatchKeyEvent stops at the first
   * handler that returns true.
   */
  boolean onKeyEvent(KeyEvent event);

  /**
   * Attaches this object to the given {@link CompositeMenuCallbacks}.
   *
   * @param callbacks the callbacks to attach to
   */
  void attachMenu(CompositeMenuCallbacks callbacks);
}
