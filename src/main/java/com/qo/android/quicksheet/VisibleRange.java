package com.qo.android.quicksheet;

/**
 * Gives the scroll view its pixel scroll offsets and scroll ranges, horizontal and vertical.
 */
public interface VisibleRange
{
    int getHorizontalScrollOffset();

    int getVerticalScrollOffset();

    int getHorizontalScrollRange();

    int getVerticalScrollRange();
}
