package com.lormelio.mx.engine;

/**
 * Delivers a posted onItemProgress call: the item name, its completed size and its full size.
 */
final class ItemProgressNotifier implements Runnable {

    private PostingListener owner;
    private String name;
    private long completedSize;
    private long itemSize;

    ItemProgressNotifier(PostingListener owner, String name, long value1, long value2) {
        this.owner = owner;
        this.name = name;
        this.completedSize = value1;
        this.itemSize = value2;
    }

    @Override
    public final void run() {
        owner.listener.onItemProgress(name, completedSize, itemSize);
    }

}
