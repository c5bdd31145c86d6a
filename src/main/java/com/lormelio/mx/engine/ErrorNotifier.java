/*
 * Carries one RecoverableError to the listener wrapped by its PostingListener, so the call runs on
 * whichever thread executes this Runnable.
 */
package com.lormelio.mx.engine;

final class ErrorNotifier implements Runnable {

    private PostingListener owner;
    private RecoverableError error;

    ErrorNotifier(PostingListener owner, RecoverableError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.listener.onError(error);
    }

}
