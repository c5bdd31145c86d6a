package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

/**
 * Told when a colour picker changes its mode. The parts name the method onModeChanged,
 * setPickerMode or onColorPickerModeChanged; each hands on to the next, so a listener implements
 * one of the three.
 */
public interface ColorPickerCallback {

    default void onModeChanged(ColorPickerMode newMode) {
        setPickerMode(newMode);
    }

    default void setPickerMode(ColorPickerMode newMode) {
        onColorPickerModeChanged(newMode);
    }

    default void onColorPickerModeChanged(ColorPickerMode newMode) {
        onModeChanged(newMode);
    }
}
