/*
 * Carries one onItemStarted call, with the item's name and size, to the listener wrapped by its
 * PostingListener when it runs.
 */
package com.lormelio.mx.engine;

final class ItemStartedNotifier implements Runnable {

    private PostingListener owner;
    private String name;
    private long value;

    ItemStartedNotifier(PostingListener owner, String name, long value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }


    @Override
    public final void run() {
        owner.listener.onItemStarted(name, value);
    }
}
