package com.qo.android.quickword;

import com.qo.android.quickword.editors.BooleanListener;

/**
 * This implementation of the BooleanListener interface is used to extend the selection.
 */
final class PageControlSelectionListener implements BooleanListener {

    /**
     * The page control currently attached.
     */
    private PageControl pageControl;

    /**
     * Instantiates a new page control selection listener.
     * 
     * @param pageControl the page control
     */
    PageControlSelectionListener(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickword.editors.BooleanListener#onFirst(boolean)
     */
    @Override
    public void onFirst(boolean enabled) {
        if (pageControl.selectionController.isActive()) {
            // onFirst passes false and onSecond passes true as the second argument. Both go to the
            // selection controller when it is active and to the text editor otherwise.
            pageControl.selectionController.applyParagraphFormat(enabled, false);
        } else {
            pageControl.textEditor.applyParagraphFormat(enabled, false);
        }
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickword.editors.BooleanListener#onSecond(boolean)
     */
    @Override
    public void onSecond(boolean enabled) {
        if (pageControl.selectionController.isActive()) {
            pageControl.selectionController.applyParagraphFormat(enabled, true);
        } else {
            pageControl.textEditor.applyParagraphFormat(enabled, true);
        }
    }
}
