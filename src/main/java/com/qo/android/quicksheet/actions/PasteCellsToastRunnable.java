/*
 * Shows a toast for a merged-cell paste failure, using the paste action's context and the string
 * resource given by the exception's message ID. Unlike PasteCellsErrorRunnable, it does not
 * restore the selection type.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.copypaste.MergedCellException;
import com.qo.android.utils.ToastCompat;

final class PasteCellsToastRunnable implements Runnable {
    private PasteCellsAction owner;
    private MergedCellException exception;

    PasteCellsToastRunnable(PasteCellsAction owner, MergedCellException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public final void run() {
        String message = this.owner.context.getString(this.exception.getMessageID());
        ToastCompat.makeText(this.owner.context, message, 1).show();
    }
}
