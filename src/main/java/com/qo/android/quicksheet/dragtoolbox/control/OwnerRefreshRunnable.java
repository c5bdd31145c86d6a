/*
 * When run, updates the font and highlight colors through the owner's static helpers, then
 * invalidates the tab view so it redraws with them.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class OwnerRefreshRunnable implements Runnable {
    private SelectionFontScanner owner;

    OwnerRefreshRunnable(SelectionFontScanner set) {
        this.owner = set;
    }

    @Override
    public final void run() {
        SelectionFontScanner.updateFontColor(this.owner);
        SelectionFontScanner.updateHighlightColor(this.owner);
        this.owner.tabView.invalidate();
    }
}
