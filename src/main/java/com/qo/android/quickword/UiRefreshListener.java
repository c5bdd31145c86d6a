/*
 * Editor callback that, on each update, posts a title refresh to the UI thread, whichever thread
 * reports the change.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.editors.EditorCallback;

final class UiRefreshListener implements EditorCallback {

    final Quickword activity;

    UiRefreshListener(Quickword activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }
}
