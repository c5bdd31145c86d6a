package com.qo.android.quicksheet;

/**
 * Interface for objects wishing to get notified about the inline editor
 * refresh.
 */
public interface InlineRefreshListener {
  /**
   * Notifies the listener that the editor has been refreshed (updated).
   */
  void onInlineEditorRefreshed();
}
