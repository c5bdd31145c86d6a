package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;

import org.apache.poi.util.n;

/**
 * One level of a list (LVL): start number, number format, alignment, the number text with the
 * level placeholders (characters 0 to 8) and the paragraph and character sprms of the number.
 */
public final class C {

    private int start = 1;
    private int format;
    private int flags;
    private byte[] levelNumbers = new byte[9];
    private byte follow;
    private int restartLimit;
    private byte[] paragraphSprms = new byte[0];
    private byte[] characterSprms = new byte[0];
    private String text = "";

    public C() {
    }

    /** Reads the level at offset; the position after it is left in end[0]. */
    C(byte[] data, int offset, int[] end) {
        start = n.c(data, offset);
        format = data[offset + 4] & 0xFF;
        flags = data[offset + 5] & 0xFF;
        System.arraycopy(data, offset + 6, levelNumbers, 0, 9);
        follow = data[offset + 15];
        restartLimit = data[offset + 26] & 0xFF;
        int cbChpx = data[offset + 24] & 0xFF;
        int cbPapx = data[offset + 25] & 0xFF;
        int pos = offset + 28;
        paragraphSprms = new byte[cbPapx];
        System.arraycopy(data, pos, paragraphSprms, 0, cbPapx);
        pos += cbPapx;
        characterSprms = new byte[cbChpx];
        System.arraycopy(data, pos, characterSprms, 0, cbChpx);
        pos += cbChpx;
        int cch = n.a(data, pos) & 0xFFFF;
        pos += 2;
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < cch; i++) {
            chars.append((char) (n.a(data, pos + i * 2) & 0xFFFF));
        }
        text = chars.toString();
        end[0] = pos + cch * 2;
    }

    byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] fixed = new byte[28];
        n.c(fixed, 0, start);
        fixed[4] = (byte) format;
        fixed[5] = (byte) flags;
        System.arraycopy(levelNumbers, 0, fixed, 6, 9);
        fixed[15] = follow;
        fixed[26] = (byte) restartLimit;
        fixed[24] = (byte) characterSprms.length;
        fixed[25] = (byte) paragraphSprms.length;
        out.write(fixed, 0, 28);
        out.write(paragraphSprms, 0, paragraphSprms.length);
        out.write(characterSprms, 0, characterSprms.length);
        out.write(text.length());
        out.write(text.length() >>> 8);
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
            out.write(text.charAt(i) >>> 8);
        }
        return out.toByteArray();
    }

    /** The start number. */
    public int a() {
        return start;
    }

    public void a(int start) {
        this.start = start;
    }

    /** The level after which the numbering restarts, or null when it follows the previous level. */
    public Integer b() {
        return (flags & 0x08) != 0 ? Integer.valueOf(restartLimit) : null;
    }

    public void setRestart(Integer level) {
        if (level != null) {
            restartLimit = level;
            flags |= 0x08;
        } else {
            restartLimit = 0;
            flags &= ~0x08;
        }
    }

    /** The number format code (nfc). */
    public int c() {
        return format;
    }

    public void b(int format) {
        this.format = format;
    }

    /** The alignment of the number: 0 left, 1 centre, 2 right. */
    public int d() {
        return flags & 0x03;
    }

    public void c(byte jc) {
        flags = (flags & ~0x03) | (jc & 0x03);
    }

    /** The number text, with the characters 0 to 8 standing for the levels' numbers. */
    public String e() {
        return text;
    }

    public void a(String text) {
        this.text = text;
    }

    /** The paragraph sprms of the level. */
    public byte[] f() {
        return paragraphSprms;
    }

    public void setParagraphSprms(byte[] sprms) {
        paragraphSprms = sprms;
    }

    /** The character sprms of the number. */
    public byte[] g() {
        return characterSprms;
    }

    public void setCharacterSprms(byte[] sprms) {
        characterSprms = sprms;
    }

    /** The 1-based positions of the level placeholders in the number text. */
    public byte[] h() {
        return levelNumbers;
    }

    /** What follows the number: 0 tab, 1 space, 2 nothing. */
    public byte getFollow() {
        return follow;
    }

    public void setFollow(byte follow) {
        this.follow = follow;
    }
}
