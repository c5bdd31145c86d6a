package com.qo.android.quickword;

import com.qo.android.quickword.editors.ColumnListener;

/**
 * This implementation of the ColumnListener interface applies the style at the given index.
 */
final class PageControlPositionListener implements ColumnListener {

    /**
     * The page control currently attached.
     */
    private PageControl pageControl;

    /**
     * Instantiates a new page control position listener.
     * 
     * @param pageControl the page control
     */
    PageControlPositionListener(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    @Override
    public void onListChanged(final int index) {
        // Changed and committed positions are handled the same way.
        pageControl.applyStyle(index);
    }

    @Override
    public void onColumnEnd(final int index) {
        pageControl.applyStyle(index);
    }
}
