package com.qo.android.quicksheet.freezepane.model.layers;

import android.support.v4.content.g;

/**
 * The saved frozen sizes and last scroll position of a column freeze pane.
 */
public final class ColumnState implements g {
    private final int frozenWidth;
    private final int frozenHeight;
    private final int lastX;

    public ColumnState(int frozenWidth, int frozenHeight, int lastX) {
        this.frozenWidth = frozenWidth;
        this.frozenHeight = frozenHeight;
        this.lastX = lastX;
    }

    public int getFrozenWidth() {
        return frozenWidth;
    }

    public int getFrozenHeight() {
        return frozenHeight;
    }

    public int getLastX() {
        return lastX;
    }
}
