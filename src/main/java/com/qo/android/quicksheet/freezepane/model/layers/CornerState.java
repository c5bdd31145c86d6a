/*
 * Holds the corner freeze pane's frozen width and height with its last horizontal and vertical
 * scroll positions as an immutable value of type g, fixed at construction and only read back
 * through the getters.
 */
package com.qo.android.quicksheet.freezepane.model.layers;

import android.support.v4.content.g;

/**
 * The saved frozen sizes and last scroll position of the corner freeze pane.
 */
public final class CornerState implements g {
    private final int frozenWidth;
    private final int frozenHeight;
    /**
     * The corner keeps both scroll coordinates, where ColumnState keeps only lastX and RowState
     * only lastY.
     */
    private final int lastX;
    private final int lastY;

    public CornerState(int frozenWidth, int frozenHeight, int lastX, int lastY) {
        this.frozenWidth = frozenWidth;
        this.frozenHeight = frozenHeight;
        this.lastX = lastX;
        this.lastY = lastY;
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

    public int getLastY() {
        return lastY;
    }
}
