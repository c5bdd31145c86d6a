package org.apache.poi.hssf.record;

import java.util.Arrays;

import org.apache.poi.util.n;

/**
 * WRITEACCESS (0x5C): the name of the user who last saved the workbook, padded with spaces to
 * 112 bytes.
 */
public final class WriteAccessRecord extends BiffRecord {

    public static final short SID = 0x5C;
    private String userName = "";

    public WriteAccessRecord() {
    }

    public WriteAccessRecord(byte[] data) {
        if (data.length >= 3) {
            userName = StringUtil.chars(data, 3, n.b(data, 0), (data[2] & 1) != 0).trim();
        }
    }

    public String b() {
        return userName;
    }

    /** Sets the user name. */
    public void a(String name) {
        userName = name == null ? "" : name;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] name = StringUtil.unicode(userName, 2);
        byte[] data = new byte[Math.max(112, name.length)];
        Arrays.fill(data, (byte) ' ');
        System.arraycopy(name, 0, data, 0, name.length);
        return data;
    }
}
