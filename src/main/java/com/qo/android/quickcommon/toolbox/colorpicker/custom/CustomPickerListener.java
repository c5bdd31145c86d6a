package com.qo.android.quickcommon.toolbox.colorpicker.custom;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

/**
 * 
 *         This invokes the interface / action depending on what is happening with the Rainbow bitmap
 */
public class CustomPickerListener
{
    final QOCustomColorPicker picker;

    CustomPickerListener(QOCustomColorPicker colorPicker)
    {
        picker = colorPicker;
    }

    /**
     * Called while dragging. Only the preview changes; listeners are not told.
     */
    public void onColorChanged(int color)
    {
        // update the preview
        picker.preview.setBackgroundColor(color);
    }

    /**
     * Called on release. It updates the preview and notifies every registered ColorPickerListener.
     */
    public void onColorSelected(int color)
    {
        // update the preview
        picker.preview.setBackgroundColor(color);
        
        // as well as notify the listeners of the selected color
        for (ColorPickerListener listener : picker.listeners)
        {
            listener.onColorPicked(color);
        }
    }
}
