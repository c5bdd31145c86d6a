package com.google.android.apps.docs.lormelio;

/**
 * Listener that responds when user confirms an action.
 */
public interface ConfirmListener {
  /**
   * Called when the user accepts the confirm dialog.
   */
  void onConfirm();
}
