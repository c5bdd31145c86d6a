package com.qo.android.quicksheet.dragtoolbox.control;

final class OwnerSecondFlagRunnable implements Runnable {
    private SelectionFontScanner owner;
    private boolean flag;

    OwnerSecondFlagRunnable(SelectionFontScanner set, boolean flag) {
        this.owner = set;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Uses the flag captured at construction to set the underline state of the tab view.
        this.owner.tabView.setUnderlineChecked(this.flag);
    }
}
