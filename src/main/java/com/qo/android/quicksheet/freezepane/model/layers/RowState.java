package com.qo.android.quicksheet.freezepane.model.layers;

import android.support.v4.content.g;

/**
 * The saved frozen sizes and last scroll position of a row freeze pane.
 */
public final class RowState implements g {
    private final int frozenWidth;
    private final int frozenHeight;
    private final int lastY;

    public RowState(int frozenWidth, int frozenHeight, int lastY) {
        this.frozenWidth = frozenWidth;
        this.frozenHeight = frozenHeight;
        this.lastY = lastY;
    }

    public int getFrozenWidth() {
        return frozenWidth;
    }

    public int getFrozenHeight() {
        return frozenHeight;
    }

    public int getLastY() {
        return lastY;
    }
}
