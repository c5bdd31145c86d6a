/*
 * Supplier of a single int value; ZERO is a shared instance that always yields 0.
 */
package com.qo.android.utils;

public abstract class IntSource {
    public static final IntSource ZERO = new ZeroIntSource();

    public abstract int value();
}
