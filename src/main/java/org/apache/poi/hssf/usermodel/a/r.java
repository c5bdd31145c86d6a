package org.apache.poi.hssf.usermodel.a;

public final class r extends org.apache.poi.hssf.usermodel.g implements org.apache.poi.ssf.a.g {

    public r(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }
}
