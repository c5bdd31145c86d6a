/*
 * When run, posts Quickword's onRestoreFinished task onto its handler to execute later.
 */
package com.qo.android.quickword;

final class PostRunnable implements Runnable {
    private Quickword quickword;

    PostRunnable(Quickword quickword) {
        this.quickword = quickword;
    }

    @Override
    public final void run() {
        quickword.handler.post(this.quickword.onRestoreFinished);
    }
}
