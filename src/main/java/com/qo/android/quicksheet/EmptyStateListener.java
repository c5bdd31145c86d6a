/*
 * Confirmation callback that does nothing when confirmed; the Quicksheet passed to it is ignored.
 */
package com.qo.android.quicksheet;

import com.qo.android.dialogs.ConfirmCallback;

final class EmptyStateListener implements ConfirmCallback {
    EmptyStateListener( final Quicksheet quicksheet) {
    }

    @Override
    public void onConfirmed() {
    }
}
