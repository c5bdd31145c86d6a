/*
 * Identifies an indirect object by number and generation, and works as a hashtable key because
 * equals and hashCode both use the two fields.
 */
package com.qo.android.pdflib.pdf;

import java.io.Serializable;

public class PDFRef implements Serializable {
    private int num;
    private short gen;

    PDFRef(int num, int gen) {
        this.num = num;
        // The generation is narrowed to short, so values outside that range wrap.
        this.gen = (short) gen;
    }

    public final int getNum() {
        return this.num;
    }

    public final short getGen() {
        return this.gen;
    }

    final boolean sameAs(PDFRef ref) {
        return ref.num == this.num && ref.gen == this.gen;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof PDFRef) && ((PDFRef) obj).num == this.num && ((PDFRef) obj).gen == this.gen;
    }

    @Override
    public int hashCode() {
        // Object 12 with generation 0 hashes to 12 * 31 + 0 = 372, and toString gives "12 0 R".
        return this.num * 31 + this.gen;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(this.num)).append(" ").append(this.gen).append(" R").toString();
    }
}
