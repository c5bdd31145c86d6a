package com.qo.android.quicksheet.dragtoolbox.control;

final class OwnerFlagRunnable implements Runnable {
    private SelectionFontScanner owner;
    private boolean flag;

    OwnerFlagRunnable(SelectionFontScanner set, boolean flag) {
        this.owner = set;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Uses the flag captured at construction to set the italic state of the tab view.
        this.owner.tabView.setItalicChecked(this.flag);
    }
}
