package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SHTPROPS (0x1044): the chart sheet's options, such as how blank cells are plotted.
 */
public class SheetPropertiesRecord extends DataRecord {

    public static final short SID = 0x1044;

    public SheetPropertiesRecord(byte[] data) {
        super(SID, data, 4);
    }

    /** Blank cells are plotted as zero. */
    public boolean b() {
        return data[2] == 1;
    }
}
