/*
 * Receives a numeric style code whenever a grid or picker reports a chosen list style.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

public interface StyleListener {
    public void onStyleChanged(int newStyle);
}
