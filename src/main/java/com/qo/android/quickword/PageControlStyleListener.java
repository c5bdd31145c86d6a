package com.qo.android.quickword;

import com.qo.android.quickword.editors.PairListener;

/**
 * This implementation of the PairListener interface is used for the change of styles.
 */
final class PageControlStyleListener implements PairListener {

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control style listener.
     * 
     * @param pageControl the page control
     */
    PageControlStyleListener(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickword.editors.PairListener#onPairChanged(com.qo.android.quickword.CharStyle,
     * com.qo.android.quickword.CharStyle)
     */
    @Override
    public void onPairChanged(CharStyle styleIsSelectionActive, CharStyle styleNoSelection) {
        // An active selection receives the change; otherwise the text editor does. Both styles are
        // passed on in the same order.
        if (pageControl.selectionController.isActive()) {
            pageControl.selectionController.onPairChanged(styleIsSelectionActive, styleNoSelection);
        } else {
            pageControl.textEditor.onPairChanged(styleIsSelectionActive, styleNoSelection);
        }
    }
}
