/*
 * Adds a sheet for its insert action. When loadedFromJson is true, completion waits for the next
 * sheet-changed event through an InsertSheetListener. Otherwise the action is marked executed at
 * once.
 */
package com.qo.android.quicksheet.actions;

final class InsertSheetRunnable implements Runnable {
    final InsertSheetAction owner;

    InsertSheetRunnable(InsertSheetAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sheet.addSheet(this.owner.loadedFromJson);
        if (this.owner.loadedFromJson) {
            this.owner.sheet.addListener(new InsertSheetListener(this));
        } else {
            this.owner.executed = true;
        }
        InsertSheetAction.access$1700(this.owner, false);
    }
}
