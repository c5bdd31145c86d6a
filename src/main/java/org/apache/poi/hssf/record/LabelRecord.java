/*
 * A cell string stored inline, handed out through CachedSeriesText as column b() and text f().
 */
package org.apache.poi.hssf.record;

/** LABEL (0x204): a cell holding its string in the record itself. */
public final class LabelRecord extends CellRecord implements CachedSeriesText {

    public static final short SID = 0x204;
    private final String text;

    public LabelRecord(int row, int column, int xf, String text) {
        super(row, column, xf);
        this.text = text;
    }

    @Override
    public int b() {
        return getColumn();
    }

    @Override
    public String f() {
        return getText();
    }

    public String getText() {
        return text;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        // RecordReader reads this back with the count at offset 6, an option byte at 8 and
        // characters from 9, so the bytes of StringUtil.unicode go right after the 6-byte row,
        // column and xf head.
        byte[] chars = StringUtil.unicode(text, 2);
        byte[] data = header(chars.length);
        System.arraycopy(chars, 0, data, 6, chars.length);
        return data;
    }
}
