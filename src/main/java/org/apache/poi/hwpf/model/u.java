package org.apache.poi.hwpf.model;

/**
 * Where each footnote's text starts in the footnote text (PlcffndTxt).
 */
public final class u extends Plc {

    /** Adds a note starting at cp, counted from the start of the footnote text. */
    public void a(int cp) {
        add(cp, new byte[0]);
    }

    /** Sets the end of the footnote text. */
    public void b(int cp) {
        setLast(cp);
    }
}
