/*
 * Declares one no-argument callback, onAction, for toolbox actions.
 */
package com.qo.android.quicksheet.dragtoolbox;

public interface ToolboxActionListener {
  void onAction();
}
