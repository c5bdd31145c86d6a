package org.apache.poi.hwpf.model;

/**
 * The breaks of the text box stories (PlcfTxbxBkd).
 */
public final class X extends Plc {

    /** Adds the break of a story starting at cp. */
    public void a(int cp, S brk) {
        add(cp, brk.toBytes());
    }

    /** Closes the table at cp with the end break. */
    public void b(int cp, S brk) {
        add(cp, brk.toBytes());
    }
}
