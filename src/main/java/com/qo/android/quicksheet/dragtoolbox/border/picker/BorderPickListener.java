/*
 * Declares one callback that receives the chosen border line id.
 */
package com.qo.android.quicksheet.dragtoolbox.border.picker;

public interface BorderPickListener {
  void onBorderSelected(final int borderId);
}
