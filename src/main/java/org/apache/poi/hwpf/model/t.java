package org.apache.poi.hwpf.model;

/**
 * The footnote references of the main text (PlcffndRef): where each reference mark stands.
 */
public final class t extends Plc {

    /** Adds an automatically numbered reference at cp. */
    public void a(int cp) {
        add(cp, new byte[] {1, 0});
    }

    /** Sets the end of the main text. */
    public void b(int cp) {
        setLast(cp);
    }
}
