package com.google.common.a;

/**
 * Supplies a value (Supplier); a() gets it.
 */
public interface p<T> {

    T get();
}
