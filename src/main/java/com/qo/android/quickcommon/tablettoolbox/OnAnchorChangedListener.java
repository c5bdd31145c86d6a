/*
 * Callback run by showAt each time the toolbox is shown next to an anchor.
 */
package com.qo.android.quickcommon.tablettoolbox;

public interface OnAnchorChangedListener {
    void onAnchorChanged();
}
