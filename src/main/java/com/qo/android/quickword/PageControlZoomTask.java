package com.qo.android.quickword;

/**
 * Resets the zoom to 100% and refreshes the zoom controls.
 */
final class PageControlZoomTask implements Runnable {

    /**
     * Instantiates a new page control zoom runnable.
     * @param pageControl the page control
     */
    PageControlZoomTask(PageControl pageControl) {
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The constructor argument is ignored and the instance from getInstance is used. Zoom is
        // set before the controls refresh so they show 100.
        Quickword.getInstance().getPageControl().resetDefaultZoom();
    }
}
