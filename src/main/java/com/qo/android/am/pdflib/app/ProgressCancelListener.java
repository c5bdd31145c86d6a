/*
 * When the search progress dialog is cancelled, flags the search for cancellation, drops the
 * dialog reference so ProgressDismissHandler will not dismiss it again, and goes back to the
 * current page.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    /** The progress holder */
    private SearchController progressHolder;

    ProgressCancelListener(SearchController progressHolder) {
        this.progressHolder = progressHolder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        progressHolder.cancelRequested = true;
        progressHolder.progressDialog = null;
        progressHolder.renderView.goToPage(progressHolder.renderView.getCurrentPage(), null, false,
                false, true);
    }
}
