/*
 * One-shot listener for a sheet insert. On the first sheet-changed event it unregisters itself
 * from the owner's sheet and then marks the insert action executed.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

final class InsertSheetListener implements OnSheetChangedListener {
    private InsertSheetRunnable owner;

    InsertSheetListener(InsertSheetRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onSheetChanged() {
        this.owner.owner.sheet.removeListener(this);
        this.owner.owner.executed = true;
    }
}
