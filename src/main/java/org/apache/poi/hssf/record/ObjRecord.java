package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * OBJ (0x5D): the object data of a drawing object of a sheet, its kind and id first (ftCmo).
 */
public class ObjRecord extends DataRecord {

    public static final short SID = 0x5D;

    public ObjRecord(byte[] data) {
        super(SID, data, 0);
    }

    /** The object kind: 1 line, 2 rectangle, 3 oval, 5 chart, 6 text box, 8 picture, 25 comment; -1 without one. */
    public int b() {
        return data.length >= 6 && n.b(data, 0) == 0x15 ? n.b(data, 4) : -1;
    }

    /** The object id. */
    public int e() {
        return data.length >= 8 && n.b(data, 0) == 0x15 ? n.b(data, 6) : -1;
    }
}
