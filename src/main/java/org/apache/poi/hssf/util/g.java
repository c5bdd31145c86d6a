package org.apache.poi.hssf.util;

/**
 * The automatic colour of a binary (.xls) workbook's palette, index 64: the one instance that
 * stands for "no colour set".
 */
public final class g {

    private static final f AUTOMATIC = new f((short) 64, (byte) 0, (byte) 0, (byte) 0);

    private g() {
    }

    /** The automatic colour. */
    public static f e() {
        return AUTOMATIC;
    }
}
