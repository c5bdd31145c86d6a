/*
 * Runnable that captures an int at creation and applies it as the owner's tab view font size when
 * run.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class OwnerIndexRunnable implements Runnable {
    private SelectionFontScanner owner;
    private int index;

    OwnerIndexRunnable(SelectionFontScanner set, int index) {
        this.owner = set;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.tabView.setFontSize(this.index);
    }
}
