package com.qo.android.quickpoint.dialogs.fontformat;

import android.graphics.Color;

/** Holds a font color. */
public final class FontColorHolder {

    /** Color, black by default. */
    private Integer color = Color.BLACK;

    /**
     * Null is accepted and replaces the black default.
     */
    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
