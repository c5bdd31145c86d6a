/*
 * Chart view whose only flag J is the b() of the inherited c_3, or false when c_3 is null.
 */
package org.apache.poi.hssf.usermodel.a;

import org.apache.poi.ssf.a.t;

public final class q extends org.apache.poi.hssf.usermodel.g implements t {

    public q(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
        
    }

    @Override
    public final boolean J() {
        return c_3 != null ? c_3.b() : false;
    }
}
