/*
 * Runnable that calls f() on the given GAServiceProxy when run.
 */
package com.google.analytics.tracking.android;

final class w implements Runnable {
    private GAServiceProxy a;

    w(GAServiceProxy proxy) {
        this.a = proxy;
    }

    @Override
    public final void run() {
        a.f();
    }
}
