package com.lormelio.mx.engine;

/**
 * Delivers a posted onFinished call; wasCancelled tells whether the work was cancelled.
 */
final class FinishedNotifier implements Runnable {

    private PostingListener owner;
    private boolean wasCancelled;

    FinishedNotifier(PostingListener owner, boolean flag) {
        this.owner = owner;
        this.wasCancelled = flag;
    }

    @Override
    public final void run() {
        owner.listener.onFinished(wasCancelled);
    }

}
