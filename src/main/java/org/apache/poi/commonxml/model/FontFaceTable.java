/*
 * Reads and writes a table of font entries: a two-byte count, a two-byte flags field, then count
 * FontFace entries laid end to end. Parsing walks the entries by each one's total size, and
 * writeTo emits the same layout. getFontName maps a font index to that entry's main name.
 */
package org.apache.poi.commonxml.model;

import java.io.FileOutputStream;
import java.io.IOException;

import com.qo.logger.Logger2;
import org.apache.poi.util.n;

public class FontFaceTable {

    /**
     * Set in the static block from the class's desired assertion status; hashCode branches on it.
     */
    private static boolean assertionsDisabled;
    private short count;
    private short flags;
    private FontFace[] fonts;

    public FontFaceTable() {
        this.flags = 0;
        this.fonts = null;
    }

    public FontFaceTable(final byte[] array, final int offset) {
        this.flags = 0;
        this.fonts = null;
        int n2 = offset;
        if (offset < 0 || array.length - offset < 4) {
            throw new IllegalArgumentException("Font table exceeds the available data");
        }
        this.count = n.a(array, n2);
        // count is a signed short, so a negative value is rejected here; left through, it would
        // size the array below and throw NegativeArraySizeException.
        if (this.count < 0) {
            throw new IllegalArgumentException("Invalid font count: " + this.count);
        }
        n2 += 2;
        this.flags = n.a(array, n2);
        n2 += 2;
        this.fonts = new FontFace[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.fonts[i] = new FontFace(array, n2);
            // Each entry starts where the previous one ends: a first entry at offset + 4 with
            // total size 52 puts the second at offset + 56.
            n2 += this.fonts[i].getTotalSize();
        }
    }

    public FontFaceTable(final FontFace[] fonts) {
        this.flags = 0;
        this.fonts = null;
        // Takes the array as given, and count follows its length, narrowed to a short.
        this.count = (short) fonts.length;
        this.fonts = fonts;
    }

    public final FontFace[] getFonts() {
        return this.fonts;
    }

    /**
     * n is an index into fonts. An index out of range logs an error and yields null instead of
     * throwing.
     */
    public final String getFontName(final int n) {
        if (n < 0 || n >= this.count) {
            Logger2.error("Mismatch in chpFtc with stringCount");
            return null;
        }
        return this.fonts[n].getName();
    }

    /**
     * Writes count and then flags through one reused two-byte buffer, then each entry's bytes, in
     * the order the parsing constructor reads them.
     */
    public final void writeTo(final FileOutputStream fileOutputStream) throws IOException {
        final byte[] array = new byte[2];
        n.a(array, this.count);
        fileOutputStream.write(array);
        n.a(array, this.flags);
        fileOutputStream.write(array);
        for (int i = 0; i < this.fonts.length; ++i) {
            fileOutputStream.write(this.fonts[i].toBytes());
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof FontFaceTable)) {
            return false;
        }
        if (((FontFaceTable) obj).count != this.count || ((FontFaceTable) obj).flags != this.flags) {
            return false;
        }
        final FontFace[] fonts = ((FontFaceTable) obj).fonts;
        boolean b = true;
        // Compares entries pairwise up to count, once count and flags have matched.
        for (int i = 0; i < this.count; ++i) {
            if (!this.fonts[i].equals(fonts[i])) {
                b = false;
            }
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Every table hashes to 42 with assertions disabled; with assertions enabled hashCode
        // throws AssertionError.
        if (FontFaceTable.assertionsDisabled) {
            return 42;
        }
        throw new AssertionError("hashCode not designed");
    }

    static {
        FontFaceTable.assertionsDisabled = !FontFaceTable.class.desiredAssertionStatus();
    }
}
