/*
 * Callback that the pickers' back controls call through onBack when they are clicked.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

public interface BackListener {
    public void onBack();
}
