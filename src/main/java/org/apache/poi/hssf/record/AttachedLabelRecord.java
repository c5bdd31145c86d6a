package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * ATTACHEDLABEL (0x100C): what the data labels of a series or point show.
 */
public class AttachedLabelRecord extends DataRecord implements org.apache.poi.ssf.a.l {

    public static final short SID = 0x100C;

    public AttachedLabelRecord(byte[] data) {
        super(SID, data, 20);
    }

    /** The value. */
    public boolean e() {
        return (n.b(data, 0) & 1) != 0;
    }

    /** The percentage. */
    public boolean b() {
        return (n.b(data, 0) & 2) != 0;
    }

    /** The category name. */
    public boolean f() {
        return (n.b(data, 0) & 16) != 0;
    }

    /** The series name. */
    public boolean g() {
        return (n.b(data, 0) & 64) != 0;
    }
}
