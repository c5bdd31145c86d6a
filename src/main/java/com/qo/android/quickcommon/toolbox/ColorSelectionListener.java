package com.qo.android.quickcommon.toolbox;

/**
 * Callback for a chosen color, passed as a packed int.
 */
public interface ColorSelectionListener
{
/**
 * 
 * @param color the color as packed int
 */
    public void onColorChanged(int color);
}
