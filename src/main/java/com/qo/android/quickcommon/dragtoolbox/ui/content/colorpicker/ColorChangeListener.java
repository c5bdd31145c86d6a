/*
 * Callback for a chosen colour, given as separate red, green and blue channels.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

public interface ColorChangeListener
{
    public void onColorChanged(int r, int g, int b);
}
