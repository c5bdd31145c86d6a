package com.qo.android.quickword;

/**
 * Refreshes the renderer, the gesture editor and the selection controller of the page control.
 */
final class PageControlRefreshTask implements Runnable {

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control refresh runnable.
     * 
     * @param pageControl the page control
     */
    PageControlRefreshTask(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Order: renderer first, then the gesture editor, then the selection controller.
        pageControl.pageRenderer.onZoomUpdated();
        pageControl.gestureEditor.reset();
        pageControl.selectionController.showContextMenu();
    }
}
