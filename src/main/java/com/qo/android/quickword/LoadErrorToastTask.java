package com.qo.android.quickword;

import android.widget.Toast;

import com.lormelio.android.R;

/**
 * Shows a toast about errors while loading the document.
 */
final class LoadErrorToastTask implements Runnable {
    /** The quickword. */
    private Quickword quickword;

    /**
     * Instantiates a new load error toast task.
     * 
     * @param quickword the quickword
     */
    LoadErrorToastTask(Quickword quickword) {
        this.quickword = quickword;
    }

    @Override
    public void run() {
        // Toast.makeText needs a Looper thread, so this task has to run on the UI thread.
        Toast.makeText(quickword.getContextWrapper(), R.string.qw_toast_errors_loading_document, Toast.LENGTH_LONG).show();
    }
}
