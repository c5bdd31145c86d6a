/*
 * Counts calls to increment from zero until reset. Clone copies the current count, because the
 * only field is a primitive int.
 */
package com.qo.android.quickword.cursor;

public final class Counter implements Cloneable {
    private int count = 0;

    public final void increment() {
        ++count;
    }

    public final void reset() {
        count = 0;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
