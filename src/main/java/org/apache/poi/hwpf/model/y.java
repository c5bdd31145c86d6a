package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * The stories of the header and footer text (PlcfHdd): separators first, then six per section.
 */
public final class y {

    private final List<x> stories = new ArrayList<x>();
    private int end;

    /** The stories in order. */
    public List<x> b() {
        return stories;
    }

    /** Sets the end of the header and footer text. */
    public void h(int cp) {
        end = cp;
    }

    public byte[] toBytes() {
        if (stories.isEmpty()) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] value = new byte[4];
        for (x story : stories) {
            n.c(value, 0, story.getStart());
            out.write(value, 0, 4);
        }
        n.c(value, 0, end);
        out.write(value, 0, 4);
        // the table ends with one more position after the text's final paragraph mark
        n.c(value, 0, end + 1);
        out.write(value, 0, 4);
        return out.toByteArray();
    }
}
