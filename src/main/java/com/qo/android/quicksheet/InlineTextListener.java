package com.qo.android.quicksheet;

/**
 * Event listener for changes in the inline editor text.
 */
public interface InlineTextListener {
  /**
   * Notifies the listener that the inline editor text has been changed.
   */
  void onTextChanged();
}
