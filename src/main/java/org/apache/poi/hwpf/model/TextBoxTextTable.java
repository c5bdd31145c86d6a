package org.apache.poi.hwpf.model;

import org.apache.poi.util.n;

/**
 * Where each text box's text starts (PlcftxbxTxt), with the box's data (FTXBXS).
 */
public final class TextBoxTextTable extends Plc {

    /** Adds a box whose text starts at cp. */
    public void a(int cp, r box) {
        add(cp, block(box));
    }

    /** Closes the table at cp, with the data of the last box. */
    public void b(int cp, r box) {
        add(cp, block(box));
    }

    private static byte[] block(r box) {
        byte[] data = new byte[22];
        if (box != null) {
            n.c(data, 0, box.a);
            n.c(data, 4, box.b);
            n.a(data, 8, box.c);
            n.c(data, 14, box.e);
            n.c(data, 18, box.f);
        }
        return data;
    }
}
