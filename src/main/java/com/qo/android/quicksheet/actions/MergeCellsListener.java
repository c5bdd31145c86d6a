/*
 * Marks a merge action executed on the next sheet-changed event. It then removes itself from the
 * quicksheet's listeners, so it acts only once.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

final class MergeCellsListener implements OnSheetChangedListener {
    private MergeCellsAction owner;

    MergeCellsListener(MergeCellsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSheetChanged() {
        this.owner.executed = true;
        this.owner.actionsFactory.getQuicksheet().removeListener(this);
    }
}
