package org.apache.poi.hssf.record;

import java.util.Arrays;

import org.apache.poi.util.n;

/**
 * XF (0xE0): a cell or style format: its font index, number format index, protection,
 * alignment, borders and fill, in 20 bytes.
 */
public final class ar extends BiffRecord {

    public static final short SID = 0xE0;
    private byte[] data;

    public ar(byte[] data) {
        this.data = data.length >= 20 ? data : Arrays.copyOf(data, 20);
    }

    /** The font index. */
    public short b() {
        return n.a(data, 0);
    }

    /** The number format index. */
    public short e() {
        return n.a(data, 2);
    }

    /** Sets the number format index. */
    public void b(short format) {
        n.a(data, 2, format);
    }

    /** Sets the font index. */
    public void a(short font) {
        n.a(data, 0, font);
    }

    // Bits of the 16-bit field at offset, and setting them.
    private int bits(int offset, int shift, int mask) {
        return (n.b(data, offset) >> shift) & mask;
    }

    private void bits(int offset, int shift, int mask, int value) {
        int field = n.b(data, offset) & ~(mask << shift);
        n.b(data, offset, field | ((value & mask) << shift));
    }

    // Bits of the 32-bit field at offset 14 (top and bottom border colours, fill pattern).
    private int bits14(int shift, int mask) {
        return (n.c(data, 14) >>> shift) & mask;
    }

    private void bits14(int shift, int mask, int value) {
        int field = n.c(data, 14) & ~(mask << shift);
        n.c(data, 14, field | ((value & mask) << shift));
    }

    /** Marks the font as set in this format (fAtrFnt). */
    public void b(boolean set) {
        bits(8, 11, 1, set ? 1 : 0);
    }

    /** Marks the alignment as set in this format (fAtrAlc). */
    public void c(boolean set) {
        bits(8, 12, 1, set ? 1 : 0);
    }

    /** Marks the borders as set in this format (fAtrBdr). */
    public void d(boolean set) {
        bits(8, 13, 1, set ? 1 : 0);
    }

    /** Sets the horizontal alignment. */
    public void e(short align) {
        bits(6, 0, 7, align);
    }

    /** The horizontal alignment: 0 general, 1 left, 2 centre, 3 right, 4 fill, 5 justify. */
    public short f() {
        return (short) bits(6, 0, 7);
    }

    /** Sets whether text wraps. */
    public void a(boolean wrap) {
        bits(6, 3, 1, wrap ? 1 : 0);
    }

    /** Whether text wraps. */
    public boolean g() {
        return bits(6, 3, 1) != 0;
    }

    /** Sets the vertical alignment. */
    public void f(short align) {
        bits(6, 4, 7, align);
    }

    /** The vertical alignment: 0 top, 1 centre, 2 bottom, 3 justify. */
    public short h() {
        return (short) bits(6, 4, 7);
    }

    /** Sets the indent level. */
    public void h(short indent) {
        bits(8, 0, 15, indent);
    }

    /** The indent level. */
    public short i() {
        return (short) bits(8, 0, 15);
    }

    /** Left border line style. */
    public short j() {
        return (short) bits(10, 0, 15);
    }

    public void j(short style) {
        bits(10, 0, 15, style);
    }

    /** Right border line style. */
    public short k() {
        return (short) bits(10, 4, 15);
    }

    public void k(short style) {
        bits(10, 4, 15, style);
    }

    /** Top border line style. */
    public short l() {
        return (short) bits(10, 8, 15);
    }

    public void l(short style) {
        bits(10, 8, 15, style);
    }

    /** Bottom border line style. */
    public short m() {
        return (short) bits(10, 12, 15);
    }

    public void m(short style) {
        bits(10, 12, 15, style);
    }

    /** Left border colour index. */
    public short n() {
        return (short) bits(12, 0, 0x7F);
    }

    public void o(short color) {
        bits(12, 0, 0x7F, color);
    }

    /** Right border colour index. */
    public short o() {
        return (short) bits(12, 7, 0x7F);
    }

    public void p(short color) {
        bits(12, 7, 0x7F, color);
    }

    /** Top border colour index. */
    public short p() {
        return (short) bits14(0, 0x7F);
    }

    public void r(short color) {
        bits14(0, 0x7F, color);
    }

    /** Bottom border colour index. */
    public short q() {
        return (short) bits14(7, 0x7F);
    }

    public void s(short color) {
        bits14(7, 0x7F, color);
    }

    /** Fill pattern: 0 none, 1 solid, others patterns. */
    public short r() {
        return (short) bits14(26, 0x3F);
    }

    public void t(short pattern) {
        bits14(26, 0x3F, pattern);
    }

    /** Fill foreground colour index. */
    public short s() {
        return (short) bits(18, 0, 0x7F);
    }

    public void v(short color) {
        bits(18, 0, 0x7F, color);
    }

    /** Fill background colour index. */
    public short t() {
        return (short) bits(18, 7, 0x7F);
    }

    public void w(short color) {
        bits(18, 7, 0x7F, color);
    }

    /** Takes over all the format of the other record. */
    public void a(ar other) {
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
        return obj instanceof ar && Arrays.equals(data, ((ar) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
