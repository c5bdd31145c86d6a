/*
 * Receives page-level changes as int arguments; BaseSlideController only stores and returns one
 * instance.
 */
package com.qo.android.quickpoint.presentation;

public interface SlideViewListener {
    void onPageInserted(int i);

    void onPageRemoved(int i);

    void onPageSelected(int i);

    void onPageUpdated(int i);

    void onPagesMoved(int i, int i2);

    void onRangeChanged(int i, int i2);
}
