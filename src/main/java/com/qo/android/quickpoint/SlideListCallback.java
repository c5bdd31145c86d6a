package com.qo.android.quickpoint;

import com.qo.android.quickpoint.tablet.SlideListView;

/**
 * Selects the slide the user picked in the slide list, and moves a slide dragged in it.
 */
final class SlideListCallback implements SlideListView.Callback
{
    private Quickpoint quickpoint;

    SlideListCallback(final Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onSlideSelected(int index) {
        this.quickpoint.selectSlide(index);
    }

    @Override
    public final void onSlidesReordered(int from, int to) {
        this.quickpoint.onSlidesReordered(from, to);
    }
}
