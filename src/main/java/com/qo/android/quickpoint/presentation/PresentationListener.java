package com.qo.android.quickpoint.presentation;

/**
 * Told by the slide controller before and after it inserts, moves or deletes a slide, and when
 * slides have been reordered.
 */
public interface PresentationListener {

    void onSlidesReordered(int from, int to);

    void onInsertSlide(int index);

    void onSlideInserted(int index);

    void onMoveSlide(int from, int to);

    void onSlideMoved(int from, int to);

    void onDeleteSlide(int index);

    void onSlideDeleted(int index);
}
