/*
 * Timer task that calls j() on the proxy once its state is CONNECTED_SERVICE, h is empty and a
 * plus p is earlier than o.a(); otherwise it schedules a new copy of itself after p milliseconds.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

final class y extends TimerTask {
    private GAServiceProxy a;

    y(GAServiceProxy proxy, byte b) {
        this(proxy);
    }

    private y(GAServiceProxy proxy) {
        this.a = proxy;
    }

    @Override
    public final void run() {
        if (!(this.a.b == GAServiceProxy.ConnectState.CONNECTED_SERVICE &&
                this.a.h.isEmpty() &&
                this.a.a + this.a.p < this.a.o.a())) {
            // A TimerTask that has already run cannot be scheduled again, hence the new instance.
            this.a.l.schedule(new y(this.a), this.a.p);
            return;
        }
        com.google.android.gms.maps.c.d("Disconnecting due to inactivity");
        this.a.j();
    }
}
