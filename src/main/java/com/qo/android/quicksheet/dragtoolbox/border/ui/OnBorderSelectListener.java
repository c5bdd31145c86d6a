package com.qo.android.quicksheet.dragtoolbox.border.ui;

/**
 * Interface definition for callback to be invoked when the border width is selected
 */
public interface OnBorderSelectListener
{
    /**
     * The width and color chosen in the panel, for outer borders.
     */
    void onBorderSelect(int width, int color);
}
