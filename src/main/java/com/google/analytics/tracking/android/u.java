/*
 * When message 1 carrying t.a arrives, calls the owner's c() between GAUsage.a().a(true) and
 * a(false), then posts the same message again after e seconds while e is positive and l is false.
 */
package com.google.analytics.tracking.android;

import android.os.Handler;
import android.os.Message;

final class u implements Handler.Callback {

    private t a;

    u(t owner) {
        this.a = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (1 == msg.what && t.a.equals(msg.obj)) {
            GAUsage.a().a(true);
            a.c();
            GAUsage.a().a(false);
            if (a.e > 0 && !a.l) {
                a.j.sendMessageDelayed(a.j.obtainMessage(1, t.a), a.e * 1000);
            }
        }
        return true;
    }
}
