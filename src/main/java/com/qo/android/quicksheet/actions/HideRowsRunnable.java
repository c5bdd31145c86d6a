package com.qo.android.quicksheet.actions;

final class HideRowsRunnable implements Runnable {
    private HideRowsAction hideRowsAction;

    HideRowsRunnable(HideRowsAction hideRowsAction) {
        this.hideRowsAction = hideRowsAction;
    }

    @Override
    public final void run() {
        this.hideRowsAction.actionHistory.clearSelectionAndRefresh();
        this.hideRowsAction.actionHistory.resetFreezePane();
        this.hideRowsAction.actionHistory.refreshSheet();
        // access$1700 is read twice; only a non-null result is invoked.
        if (HideRowsAction.access$1700(this.hideRowsAction) != null) {
            HideRowsAction.access$1700(this.hideRowsAction).onComplete();
        }
        // Set last, after the refresh steps and the completion callback have run.
        this.hideRowsAction.executed = true;
    }
}
