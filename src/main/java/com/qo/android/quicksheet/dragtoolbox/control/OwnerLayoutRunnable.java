/*
 * When run, copies the owner's common font name into its tab view, then forces a new layout so the
 * changed text is measured again.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class OwnerLayoutRunnable implements Runnable {
    private SelectionFontScanner owner;

    OwnerLayoutRunnable(SelectionFontScanner set) {
        this.owner = set;
    }

    @Override
    public final void run() {
        this.owner.tabView.setFontName(this.owner.getCommonFontName());
        this.owner.tabView.forceLayout();
    }
}
