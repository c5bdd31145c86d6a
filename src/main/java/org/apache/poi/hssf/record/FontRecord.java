package org.apache.poi.hssf.record;

import java.util.Arrays;

import org.apache.poi.util.n;

/** FONT (0x31): a font's height (twips), options, colour, weight, underline and name. */
public final class FontRecord extends BiffRecord {

    public static final short SID = 0x31;
    private byte[] data;

    public FontRecord(byte[] data) {
        this.data = data;
    }

    /** A new font: Arial, 10 points, regular, automatic colour. */
    public FontRecord() {
        byte[] name = StringUtil.unicode("Arial", 1);
        data = new byte[14 + name.length];
        n.b(data, 0, 200);
        n.b(data, 4, 0x7FFF);
        n.b(data, 6, 400);
        System.arraycopy(name, 0, data, 14, name.length);
    }

    /** Height in twips (1/20 point). */
    public int getHeight() {
        return n.b(data, 0);
    }

    public boolean isItalic() {
        return (data[2] & 2) != 0;
    }

    /** Weight: 400 normal, 700 bold. */
    public int getWeight() {
        return n.b(data, 6);
    }

    public String getName() {
        return data.length > 16 ? StringUtil.chars(data, 16, data[14] & 0xFF, (data[15] & 1) != 0) : "";
    }

    public void setHeight(int height) {
        n.b(data, 0, height);
    }

    public void setItalic(boolean italic) {
        data[2] = (byte) (italic ? data[2] | 2 : data[2] & ~2);
    }

    public boolean isStrikeout() {
        return (data[2] & 8) != 0;
    }

    public void setStrikeout(boolean strike) {
        data[2] = (byte) (strike ? data[2] | 8 : data[2] & ~8);
    }

    /** The colour index; 0x7FFF is the automatic colour. */
    public int getColor() {
        return n.b(data, 4);
    }

    public void setColor(int color) {
        n.b(data, 4, color);
    }

    public void setWeight(int weight) {
        n.b(data, 6, weight);
    }

    /** 0 none, 1 superscript, 2 subscript. */
    public int getEscapement() {
        return n.b(data, 8);
    }

    /** Underline: 0 none, 1 single, 2 double, 0x21 single accounting, 0x22 double accounting. */
    public byte getUnderline() {
        return data[10];
    }

    public void setUnderline(byte underline) {
        data[10] = underline;
    }

    public byte getCharset() {
        return data[12];
    }

    public void setName(String name) {
        byte[] chars = StringUtil.unicode(name, 1);
        byte[] grown = new byte[14 + chars.length];
        System.arraycopy(data, 0, grown, 0, 14);
        System.arraycopy(chars, 0, grown, 14, chars.length);
        data = grown;
    }

    /** Takes over all the font of the other record. */
    public void a(FontRecord other) {
        data = other.data.clone();
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FontRecord && Arrays.equals(data, ((FontRecord) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
