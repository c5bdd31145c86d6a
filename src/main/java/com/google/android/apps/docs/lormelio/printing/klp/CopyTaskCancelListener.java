/*
 * Links a print CancellationSignal to the copy task: when the signal fires, the task is cancelled
 * with interruption of its thread allowed.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.os.CancellationSignal;

final class CopyTaskCancelListener implements CancellationSignal.OnCancelListener {
    private CopyConvertedFileTask task;

    CopyTaskCancelListener(CopyConvertedFileTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel() {
        this.task.cancel(true);
    }
}
