package com.qo.android.quickcommon.dragtoolbox.ui.content;

/**
 * Told the colour picked in a drag toolbox colour picker.
 */
public interface ColorPickerListener extends com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener {
}
