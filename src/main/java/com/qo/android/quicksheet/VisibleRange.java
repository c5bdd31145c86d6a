package com.qo.android.quicksheet;

/**
 * Describes a visible cell range by its start and end rows and columns.
 */
public interface VisibleRange
{
    int getHorizontalScrollOffset();

    int getVerticalScrollOffset();

    int getHorizontalScrollRange();

    int getVerticalScrollRange();
}
