package com.lormelio.mx.engine;

/**
 * Delivers a posted onItemProgress call. value1 is the completed size and value2 is the item size.
 */
final class StringLongLongNotifier implements Runnable {

    private PostingListener owner;
    private String name;
    private long value1;
    private long value2;

    StringLongLongNotifier(PostingListener owner, String name, long value1, long value2) {
        this.owner = owner;
        this.name = name;
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public final void run() {
        owner.listener.onItemProgress(name, value1, value2);
    }

}
