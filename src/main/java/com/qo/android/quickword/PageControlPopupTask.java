package com.qo.android.quickword;

import com.google.android.apps.docs.editors.menu.popup.Popup;

/**
 * This implementation of the a runnable that dismisses a pop up.
 */
final class PageControlPopupTask implements Runnable {

    /** The pop up menu currently attached. */
    private Popup popup;

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control pop up runnable.
     * 
     * @param pageControl the page control
     * @param popup the PopUp menu
     */
    PageControlPopupTask(PageControl pageControl, Popup popup) {
        this.pageControl = pageControl;
        this.popup = popup;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Only the task currently registered on the page control dismisses the popup, so a task
        // that has been replaced does nothing. The registration is cleared afterwards.
        if (pageControl.popupDismissTask == this) {
            popup.dismiss();
            pageControl.popupDismissTask = null;
        }
    }
}
