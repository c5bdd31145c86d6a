/*
 * Single-method callback that receives the new on or off state of something toggled.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

public interface ToggleListener {
    void onToggled(boolean z);
}
