package com.qo.android.quickword;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * This implementation of the ClickAction interface dismisses the popup of the page control.
 */
final class PageControlMenuListener implements ClickAction {

    /**
     * The page control currently attached.
     */
    private PageControl pageControl;

    /**
     * Instantiates a new page control menu listener.
     * 
     * @param pageControl the page control
     */
    PageControlMenuListener(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /* (non-Javadoc)
     * @see com.google.android.apps.docs.editors.menu.ClickAction#run()
     */
    @Override
    public void run() {
        // The popup is dismissed before the accessibility ready call.
        pageControl.dismissPopup();
        pageControl.onAccessibilityReady();
    }
}
