/*
 * Callback run after selectTab finishes switching tabs; it receives no index.
 */
package com.qo.android.quickcommon.tablettoolbox;

public interface OnTabSelectedListener {
    void onTabSelected();
}
