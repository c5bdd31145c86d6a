package com.qo.android.quicksheet.dragtoolbox.border.ui;

/**
 * Interface definition for callback to be invoked when the borders are reset
 */
public interface OnBorderResetListener
{
    /**
     * Called with no arguments; the receiver decides what to clear.
     */
    void onBorderReset();
}
