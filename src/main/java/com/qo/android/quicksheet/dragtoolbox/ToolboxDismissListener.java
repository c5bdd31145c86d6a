/*
 * Declares one no-argument callback, onDismiss, for toolbox dismissal.
 */
package com.qo.android.quicksheet.dragtoolbox;

public interface ToolboxDismissListener {
  void onDismiss();
}
