/*
 * Dismisses the search progress dialog when any message arrives; the null check and the reset to
 * null make repeat messages, or one arriving after a cancel, do nothing.
 */
package com.qo.android.am.pdflib.app;

import android.os.Handler;
import android.os.Message;

final class ProgressDismissHandler extends Handler {
    /** The progress holder */
    private SearchController progressHolder;

    ProgressDismissHandler(SearchController progressHolder) {
        this.progressHolder = progressHolder;
    }

    @Override
    public final void handleMessage(Message message) {
        if (progressHolder.progressDialog != null) {
            progressHolder.progressDialog.dismiss();
            progressHolder.progressDialog = null;
        }
    }
}
