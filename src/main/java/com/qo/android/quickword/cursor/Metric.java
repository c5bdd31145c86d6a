package com.qo.android.quickword.cursor;

/**
 * Immutable pair of an item index and a width, both fixed at construction.
 */
final class Metric
{
    public Metric( int index, float width )
    {
        super();
        this.index = index;
        this.width = width;
    }

    public final int   index;
    public final float width;
}
