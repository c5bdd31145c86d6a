/*
 * Supplies a c whose a() check always answers false.
 */
package com.qo.android.quickword.images;

final class NeverCancelled implements org.apache.poi.ssf.b.c {
    NeverCancelled() {
    }

    @Override
    public final boolean a() {
        return false;
    }
}
