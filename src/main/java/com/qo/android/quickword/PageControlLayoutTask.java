package com.qo.android.quickword;

/**
 * Scrolls the page control to the current position.
 */
final class PageControlLayoutTask implements Runnable {

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control layout runnable.
     * 
     * @param pageControl the page control
     */
    PageControlLayoutTask(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        pageControl.scrollToCurrentPosition();
    }
}
