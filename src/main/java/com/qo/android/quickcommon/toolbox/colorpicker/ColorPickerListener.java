package com.qo.android.quickcommon.toolbox.colorpicker;

/**
 * 
 *         This is as interface that allows the color picker to do
 *         the user provided actions
 */
public interface ColorPickerListener
{
    public void onColorPicked(int color);
}
