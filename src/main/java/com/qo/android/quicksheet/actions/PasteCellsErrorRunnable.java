/*
 * Reports a merged-cell paste failure after the fact. It puts back the paste action's saved
 * selection type on the factory's selection. It then shows a toast whose text is the string
 * resource given by the exception's message ID, using the paste action's context.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.copypaste.MergedCellException;
import com.qo.android.utils.ToastCompat;

final class PasteCellsErrorRunnable implements Runnable {
    private PasteCellsRunnable owner;
    private MergedCellException exception;

    PasteCellsErrorRunnable(PasteCellsRunnable owner, MergedCellException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public final void run() {
        this.owner.owner.factory.getSelection().setSelectionType(this.owner.owner.sheetState);
        String message = this.owner.owner.context.getString(this.exception.getMessageID());
        ToastCompat.makeText(this.owner.owner.context, message, 1).show();
    }
}
