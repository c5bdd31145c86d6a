/*
 * Implements k by returning the current wall-clock time in milliseconds.
 */
package com.google.analytics.tracking.android;

final class v implements k {
    v(GAServiceProxy proxy) {}

    @Override
    public final long a() {
        return System.currentTimeMillis();
    }
}
