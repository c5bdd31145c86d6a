package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

/**
 * What a colour picker shows and picks: nothing, the default colour, one or two colours (fill and
 * line), the font colour, the palette page or the custom (RGB) page.
 */
public enum ColorPickerMode {
    NONE, DEFAULT, SINGLE, DUAL, FONT, PALETTE, CUSTOM
}
