package com.qo.android.quickword;

import com.qo.android.quickword.ui.DragListener;

/**
 * This implementation of the DragListener interface is used for the page control.
 */
final class PageControlScaleListener implements DragListener {

    /** whether a drag gesture is in progress. */
    private boolean gestureInProgress;

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control scale listener.
     * 
     * @param pageControl the page control
     */
    PageControlScaleListener(PageControl pageControl) {
        this.pageControl = pageControl;
        this.gestureInProgress = false;
    }

    /**
     * Begin gesture.
     */
    private void beginGesture() {
        // lock must always be paired with unlock in endGesture.
        pageControl.layoutManager.beginUpdate();
        if (pageControl.selectionController.isActive()) {
            pageControl.selectionController.applyRange();
        } else {
            pageControl.textEditor.saveUndoState();
        }
    }

    /**
     * End gesture.
     */
    private void endGesture() {
        pageControl.layoutManager.endUpdate();
    }

    @Override
    public void onDragMove(float dragDiff) {
        // A move with no drag started locks, begins and unlocks around this single move. Between
        // onDragStart and onDragEnd the lock is held throughout.
        if (!gestureInProgress) {
            beginGesture();
        }

        if (pageControl.selectionController.isActive()) {
            pageControl.selectionController.setLineSpacing(dragDiff);
        } else {
            pageControl.textEditor.setLineSpacing(dragDiff);
        }

        if (!gestureInProgress) {
            endGesture();
        }
    }

    @Override
    public void onDragStart() {
        this.gestureInProgress = true;
        beginGesture();
    }

    @Override
    public void onDragEnd() {
        endGesture();
        this.gestureInProgress = false;
    }
}
