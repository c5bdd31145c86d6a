/*
 * Chart view with no members of its own; all behaviour comes from the superclass g.
 */
package org.apache.poi.hssf.usermodel.a;

public final class f extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.f {

    public f(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }

}
