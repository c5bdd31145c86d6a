/*
 * Models one entry of a binary font table: a fixed 40-byte header followed by the name at two
 * bytes per character. The header holds size, packed flags, weight, family, alternate-name offset,
 * 10 panose bytes and 24 signature bytes. One constructor builds an entry from values and packs
 * pitch, charset, TrueType and alternate flags into a single byte; the other parses an entry from
 * a byte array at an offset. toBytes writes fields in the order the parser reads them, and
 * getTotalSize tells a caller such as FontFaceTable how far to move to reach the next entry.
 */
package org.apache.poi.commonxml.model;

import java.util.Arrays;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import org.apache.poi.util.n;

public class FontFace {

    /**
     * Captured once when the class loads; hashCode branches on it.
     */
    private static boolean assertionsDisabled = !FontFace.class.desiredAssertionStatus();
    private final short weight;
    private final byte family;
    private byte[] panose;
    private byte[] fontSignature;
    private byte altNameOffset;
    private final char[] nameChars;
    private final int nameLength;
    /**
     * Counts the bytes after the size byte itself, so the whole entry spans size + 1 bytes, as
     * getTotalSize reports.
     */
    private int size;
    /**
     * The masks set in the static block split the flags byte: pitch in bits 0–1 (mask 3), TrueType
     * in bit 2 (mask 4), the alternate flag in bit 3 (mask 8) and charset in bits 4–6 (mask 112).
     */
    private static BitField pitchMask;
    private static BitField trueTypeMask;
    private static BitField charsetMask;
    private static BitField altMask;
    private final byte flags;

    /**
     * s is the main name and s2 an optional alternate name; the panose and fontSignature arrays
     * passed in are kept by reference, not copied.
     */
    public FontFace(String s, String s2, byte family, byte pitch, byte charset, byte trueType, final byte altFlag, final short weight, final byte[] panose, final byte[] fontSignature) {
        this.panose = new byte[10];
        this.fontSignature = new byte[24];
        this.weight = weight;
        this.family = family;
        this.panose = panose;
        this.fontSignature = fontSignature;
        int value = 0;
        // Each setValue shifts its argument into its own mask and keeps the other bits, so the
        // four calls fill separate parts of one byte and drop any bits wider than a mask. For
        // example, pitch 2 and trueType 1 give 2 | 4 = 6.
        value = FontFace.pitchMask.setValue(value, pitch);
        value = FontFace.charsetMask.setValue(value, charset);
        value = FontFace.trueTypeMask.setValue(value, trueType);
        value = FontFace.altMask.setValue(value, altFlag);
        this.flags = (byte) value;
        // main name and optional alternate name, each terminated by '\0'
        final StringBuffer sb = new StringBuffer();
        sb.append(s);
        sb.append('\0');
        // A null or empty alternate name stores offset 0, which getAltName reads as having no
        // alternate name.
        if (s2 == null || s2.equals("")) {
            this.altNameOffset = 0;
        } else {
            // The offset is the char index just past the main name's terminator. For "Arial" and
            // "Helv" the chars are Arial\0Helv\0, the offset is 6 and nameLength is 11.
            this.altNameOffset = (byte) sb.length();
            sb.append(s2);
            sb.append('\0');
        }
        this.nameChars = sb.toString().toCharArray();
        this.nameLength = this.nameChars.length;
        // 39 header bytes follow the size byte, plus two bytes per char. "Arial\0" has 6 chars, so
        // size is 51 and the entry is 52 bytes.
        this.size = 33 + (this.nameLength << 1) + 1 + 5;
    }

    public FontFace(final byte[] array, final int offset) {
        this.panose = new byte[10];
        this.fontSignature = new byte[24];
        int n2 = offset;
        // The fixed header takes 40 bytes, so less data than that from offset cannot hold even an
        // entry with no name.
        if (offset < 0 || array.length - offset < 40) {
            throw new IllegalArgumentException("Font entry exceeds the available data");
        }
        // The offset advances by each field's width, 1+1+2+1+1, so panose starts at offset + 6,
        // the signature at offset + 16 and the name chars at offset + 40.
        this.size = n.h(array, n2);
        n2 += 1;
        this.flags = array[n2++];
        this.weight = n.a(array, n2);
        n2 += 2;
        this.family = array[n2++];
        this.altNameOffset = array[n2++];
        System.arraycopy(array, n2, this.panose, 0, this.panose.length);
        n2 += this.panose.length;
        System.arraycopy(array, n2, this.fontSignature, 0, this.fontSignature.length);
        n2 += this.fontSignature.length;
        // n2 - offset is 40 here, so n3 is the number of name bytes, size + 1 - 40. With size 51
        // that is 12 bytes, or 6 chars.
        final int n3 = this.size + 1 - (n2 - offset);
        this.nameLength = n3 / 2;
        // Rejects a size that claims more name chars than the array holds past the header, before
        // any char is read.
        if (this.nameLength < 0 || this.nameLength > (array.length - n2) / 2) {
            throw new IllegalArgumentException("Font name length exceeds the available data");
        }
        this.nameChars = new char[this.nameLength];
        for (int i = 0; i < this.nameChars.length; ++i) {
            this.nameChars[i] = (char) n.a(array, n2);
            n2 += 2;
        }
    }

    public final byte getFamily() {
        return this.family;
    }

    public final byte getCharset() {
        return (byte) FontFace.charsetMask.getValue(this.flags);
    }

    public final byte getPitch() {
        return (byte) FontFace.pitchMask.getValue(this.flags);
    }

    public final byte getTrueType() {
        return (byte) FontFace.trueTypeMask.getValue(this.flags);
    }

    public final byte getAltFlag() {
        return (byte) FontFace.altMask.getValue(this.flags);
    }

    public final byte[] getPanose() {
        return this.panose;
    }

    public final byte[] getFontSignature() {
        return this.fontSignature;
    }

    /**
     * Includes the size byte, so a table reader adds this value to reach the next entry's offset.
     */
    public final int getTotalSize() {
        return this.size + 1;
    }

    /**
     * Stops at the first '\0' or at nameLength, so a name without a terminator still returns all
     * its chars.
     */
    public final String getName() {
        int n;
        for (n = 0; n < this.nameLength && this.nameChars[n] != '\0'; ++n) {
        }
        return new String(this.nameChars, 0, n);
    }

    /**
     * altNameOffset is a signed byte: zero, negative or past the chars means there is no alternate
     * name. Otherwise the name runs from that index to the next '\0', so Arial\0Helv\0 with offset
     * 6 gives "Helv".
     */
    public final String getAltName() {
        if (this.altNameOffset <= 0 || this.altNameOffset > this.nameLength) {
            return null;
        }
        int n;
        for (n = this.altNameOffset; n < this.nameLength && this.nameChars[n] != '\0'; ++n) {
        }
        return new String(this.nameChars, this.altNameOffset, n - this.altNameOffset);
    }

    public final byte[] toBytes() {
        // The array length matches getTotalSize, and fields go out in the order and widths the
        // parsing constructor reads them.
        final byte[] array = new byte[this.size + 1];
        int pos = 0;
        array[pos++] = (byte) this.size;
        array[pos++] = this.flags;
        n.a(array, pos, this.weight);
        pos += 2;
        array[pos++] = this.family;
        array[pos++] = this.altNameOffset;
        System.arraycopy(this.panose, 0, array, pos, this.panose.length);
        pos += this.panose.length;
        System.arraycopy(this.fontSignature, 0, array, pos, this.fontSignature.length);
        pos += this.fontSignature.length;
        final char[] nameChars = this.nameChars;
        for (int length = nameChars.length, i = 0; i < length; ++i) {
            n.a(array, pos, (short) nameChars[i]);
            pos += 2;
        }
        return array;
    }

    @Override
    public boolean equals(final Object o) {

        // Compares every stored field, including the name chars with their terminators, so two
        // entries with the same names but different panose bytes are not equal.
        return o instanceof FontFace && ((FontFace) o).size == this.size && ((FontFace) o).flags == this.flags && ((FontFace) o).weight == this.weight && ((FontFace) o).family == this.family && ((FontFace) o).altNameOffset == this.altNameOffset
                && Arrays.equals(((FontFace) o).panose, this.panose) && Arrays.equals(((FontFace) o).fontSignature, this.fontSignature) && Arrays.equals(((FontFace) o).nameChars, this.nameChars);
    }

    @Override
    public int hashCode() {
        // With assertions disabled every FontFace hashes to 42, which keeps equal objects on equal
        // hashes; with assertions enabled the call throws AssertionError.
        if (FontFace.assertionsDisabled) {
            return 42;
        }
        throw new AssertionError("hashCode not designed");
    }

    static {
        FontFace.pitchMask = BitFieldFactory.getInstance(3);
        FontFace.trueTypeMask = BitFieldFactory.getInstance(4);
        FontFace.charsetMask = BitFieldFactory.getInstance(112);
        FontFace.altMask = BitFieldFactory.getInstance(8);
    }
}
