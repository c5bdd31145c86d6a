package com.qo.android.quicksheet.dragtoolbox.control;

/**
 * Runs the two owner accessors in this order, then refreshes the owner's tab view.
 */
final class OwnerRefreshRunnable implements Runnable {
    private SelectionFontScanner owner;

    OwnerRefreshRunnable(SelectionFontScanner set) {
        this.owner = set;
    }

    @Override
    public final void run() {
        SelectionFontScanner.access$1700(this.owner);
        SelectionFontScanner.access$1800(this.owner);
        this.owner.tabView.refresh();
    }
}
