/*
 * Callback run after the posted hide step has set the toolbox to GONE.
 */
package com.qo.android.quickcommon.tablettoolbox;

public interface OnToolboxHiddenListener {
    public void onHidden();
}
