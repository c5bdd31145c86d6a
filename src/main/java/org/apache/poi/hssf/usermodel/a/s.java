/*
 * Chart view with no members of its own; everything comes from the superclass g.
 */
package org.apache.poi.hssf.usermodel.a;

public final class s extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.g {

    public s(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }
}
