/*
 * Delivers one progress count to the listener wrapped by its PostingListener, on whichever thread
 * runs it.
 */
package com.lormelio.mx.engine;

final class ProgressNotifier implements Runnable {

    private PostingListener owner;
    private long value;

    ProgressNotifier(PostingListener owner, long value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.listener.onProgress(value);
    }

}
