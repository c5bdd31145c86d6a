package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.FontRecord;

/**
 * Font of a binary (.xls) workbook over its FONT record and its index in the workbook.
 */
public final class r implements org.apache.poi.ssf.IFont {
    private final short index;
    private final FontRecord font;

    r(short index, FontRecord font) {
        this.index = index;
        this.font = font;
    }

    /** The font's index in the workbook. */
    public short d() {
        return index;
    }

    /** The FONT record. */
    public FontRecord getRecord() {
        return font;
    }

    @Override
    public boolean a() {
        return font.getEscapement() == 1;
    }

    @Override
    public boolean b() {
        return font.getEscapement() == 2;
    }

    @Override
    public String c() {
        return font.getName();
    }

    @Override
    public short e() {
        return (short) font.getHeight();
    }

    @Override
    public short f() {
        return (short) (font.getHeight() / 20);
    }

    @Override
    public boolean g() {
        return font.isItalic();
    }

    @Override
    public boolean h() {
        return font.isStrikeout();
    }

    @Override
    public short i() {
        return (short) font.getColor();
    }

    @Override
    public short[] j() {
        return null;
    }

    @Override
    public short k() {
        return (short) font.getWeight();
    }

    /** The character set. */
    public short l() {
        return (short) (font.getCharset() & 0xFF);
    }

    @Override
    public byte m() {
        return font.getUnderline();
    }

    /** The colour as opaque ARGB from the workbook's palette; black for the automatic colour. */
    @Override
    public int a(org.apache.poi.ssf.p workbook) {
        org.apache.poi.ssf.g color = font.getColor() == 0x7FFF ? null : workbook.getPalette().a((short) font.getColor());
        if (color == null) {
            return 0xFF000000;
        }
        short[] rgb = color.b();
        return 0xFF000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }

    /** Sets the weight: 400 normal, 700 bold. */
    public void c(short weight) {
        font.setWeight(weight);
    }

    public void a(boolean italic) {
        font.setItalic(italic);
    }

    public void a(byte underline) {
        font.setUnderline(underline);
    }

    public void b(boolean strike) {
        font.setStrikeout(strike);
    }

    public void a(String name) {
        font.setName(name);
    }

    /** Sets the size in points. */
    public void a(short points) {
        font.setHeight(points * 20);
    }

    /** Sets the colour index. */
    public void b(short color) {
        font.setColor(color);
    }
}
