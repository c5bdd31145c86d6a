package com.qo.android.quickword;

import com.qo.android.AsyncTask;

/**
 * Background task that releases the object returned by {@link Quickword#sendFileNotSavedMessage()}.
 */
final class QuickwordBackgroundTask extends AsyncTask {

    /**
     * Constructor.
     * @param quickword enclosing activity
     */
    QuickwordBackgroundTask(Quickword quickword) {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The getter is called twice and release is invoked on the second result. A null result
        // means nothing is released.
        if (Quickword.getClipboardEditor() != null) {
            Quickword.getClipboardEditor().saveCache();
        }
        return null;
    }
}
