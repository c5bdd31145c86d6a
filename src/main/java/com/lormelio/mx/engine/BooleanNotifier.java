package com.lormelio.mx.engine;

/**
 * Delivers a posted onFinished call. The flag tells whether the work was cancelled.
 */
final class BooleanNotifier implements Runnable {

    private PostingListener owner;
    private boolean flag;

    BooleanNotifier(PostingListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        owner.listener.onFinished(flag);
    }

}
