/*
 * Chart view whose J and K flags are the a() and b() of the inherited record b cast to c_2; a
 * record of any other type throws ClassCastException.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.hssf.record.c_2;

public final class b extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.a {

    public b(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }

    @Override
    public final boolean J() {
        return ((c_2) b).a();
    }

    @Override
    public final boolean K() {
        return ((c_2) b).b();
    }
}
