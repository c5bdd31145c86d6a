/*
 * Color picker operations a toolbox host offers: switching between the tabs and the picker,
 * registering color and mode listeners, loading swatch colors, changing picker modes, and reading
 * picker visibility and height. BaseDragToolbox forwards these calls to its ColorPickerView, while
 * ToolboxListenerAdapter answers them with empty bodies, false, null or 0.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;

public interface ColorPickerHost
{
    /**
     * Switches display mode to the color picker tab in this toolbox.
     */
    void showColorPicker();

    void setColor(final int color);

    void setPickerMode(final ColorPickerMode mode);

    void setPickerCallback(final ColorPickerCallback pickerCallback);

    void addColorListener(final ColorChangeListener callback);

    void setCustomColors(final int[] colors);

    void setCustomColorsSelected(final int[] colors, final int colorIndex);

    void removeColorListener(final ColorChangeListener callback);

    void showTabs();

    void resetColorPicker();

    void showColorPickerPanel();

    void hideColorPickerPanel();

    boolean isColorPickerVisible();

    ColorPickerMode getPickerMode();

    void commitColorPicker();

    void cancelColorPicker();

    void clearColor();

    void refreshColorPicker();

    int getColorPickerHeight();
}
