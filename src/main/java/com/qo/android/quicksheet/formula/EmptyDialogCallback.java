package com.qo.android.quicksheet.formula;

import com.qo.android.dialogs.ConfirmCallback;

/**
 * Does nothing on confirm.
 * 
 */
final class EmptyDialogCallback implements ConfirmCallback {
    /**
     * Used by showIncorrectNameDialogThen, whose follow-up runs from the dismiss listener instead.
     */
    @Override
    public final void onConfirmed() {
        // nothing
    }
}
