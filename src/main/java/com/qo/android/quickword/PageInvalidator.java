/*
 * Gives background loaders a narrow view of PageControl: a visibility test through isIdleSince and
 * a posted invalidate.
 */
package com.qo.android.quickword;

public class PageInvalidator {

    final PageControl pageControl;

    PageInvalidator(PageControl control) {
        this.pageControl = control;
    }

    public boolean isPageVisible(long time) {
        return pageControl.isIdleSince(time);
    }

    public void invalidate() {
        pageControl.postInvalidate();
    }
}
