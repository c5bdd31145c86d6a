package com.qo.android.quickword;

/**
 * Scrolls the page control to the first selection position.
 */
final class PageControlScrollTask implements Runnable {

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control scroll runnable.
     * 
     * @param pageControl the page control
     */
    PageControlScrollTask(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Needs at least one selection position. An empty array throws
        // ArrayIndexOutOfBoundsException.
        pageControl.scrollToPosition(pageControl.selectionController.getOrderedPositions()[0]);
    }
}
