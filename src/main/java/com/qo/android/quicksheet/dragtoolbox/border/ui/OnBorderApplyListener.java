package com.qo.android.quicksheet.dragtoolbox.border.ui;

/**
 * Interface definition for callback to be invoked when a border width and color are applied to the inner borders
 */
public interface OnBorderApplyListener
{
    /**
     * The width and color chosen in the panel, for inner borders.
     */
    void onBorderApply(int width, int color);
}
