package com.qo.android.quicksheet;

/**
 * Gives the scroll position of the sheet and how far it can scroll.
 */
public interface ScrollPositionProvider
{
    int getScrollX();

    int getScrollY();

    int getMaxScrollX();

    int getMaxScrollY();
}
