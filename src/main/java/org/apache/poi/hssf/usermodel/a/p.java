/*
 * Chart view with no members of its own, built by the factory; all behaviour is the superclass
 * g's.
 */
package org.apache.poi.hssf.usermodel.a;

public final class p extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.g {

    public p(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }

}
