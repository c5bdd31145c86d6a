/*
 * Timer task that calls h() on the proxy only if the proxy's state b is still CONNECTING when it
 * fires; in any other state it does nothing.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

final class z extends TimerTask {
    private GAServiceProxy a;

    z(GAServiceProxy proxy, byte b) {
        this(proxy);
    }

    private z(GAServiceProxy proxy) {
        this.a = proxy;
    }

    @Override
    public final void run() {
        if (this.a.b == GAServiceProxy.ConnectState.CONNECTING) {
            this.a.h();
        }
    }
}
