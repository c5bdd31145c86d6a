package com.qo.android.dialogs;

/**
 * Provides a way for obtaining a notification from a dialog, when the user
 * has hit one of the buttons.
 */
public interface ConfirmCallback {
    /**
     * Called after the dialog is cancelled; a null callback is skipped.
     */
    void onConfirmed();
}
