/*
 * Adds a second float offset to NavigationBlock; the inherited equals ignores it.
 */
package com.qo.android.quickword.cursor;

public final class PreciseNavigationBlock extends NavigationBlock {

    public final float getOffset() {
        return offset;
    }

    public final void setOffset(float offset) {
        this.offset = offset;
    }

    private float offset;
}
