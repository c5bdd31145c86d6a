package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/** BOUNDSHEET (0x85): a sheet's name, visibility and type, and where its BOF stands in the stream. */
public final class BoundSheetRecord extends BiffRecord {

    public static final short SID = 0x85;
    private int position;
    private final int options;
    private String name;

    public BoundSheetRecord(String name) {
        this.name = name;
        this.options = 0;
    }

    public BoundSheetRecord(byte[] data) {
        position = n.c(data, 0);
        options = n.b(data, 4);
        int count = data[6] & 0xFF;
        name = StringUtil.chars(data, 8, count, (data[7] & 1) != 0);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Offset of the sheet's BOF record in the Workbook stream. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] text = StringUtil.unicode(name, 1);
        byte[] data = new byte[6 + text.length];
        n.c(data, 0, position);
        n.b(data, 4, options);
        System.arraycopy(text, 0, data, 6, text.length);
        return data;
    }
}
