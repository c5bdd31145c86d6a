package com.qo.android.quicksheet.formula;

import com.qo.android.dialogs.ConfirmCallback;

/**
 * Does nothing on confirm.
 * 
 */
final class DefaultDialogCallback implements ConfirmCallback {
    /**
     * Used by showIncorrectNameDialog, where closing the dialog has no follow-up.
     */
    @Override
    public final void onConfirmed() {
        // nothing
    }
}
