package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * The shape anchors of a part of the text (PlcSpa): where each shape stands and its anchor.
 */
public final class ShapeAnchors {

    private final List<Integer> positions = new ArrayList<Integer>();
    private final List<p> anchors = new ArrayList<p>();
    private int end;

    public ShapeAnchors(byte[] table, int offset, int length) {
        int count = (length - 4) / 30;
        for (int i = 0; i < count; i++) {
            positions.add(n.c(table, offset + i * 4));
            anchors.add(new p(table, offset + (count + 1) * 4 + i * 26));
        }
        end = count >= 0 ? n.c(table, offset + count * 4) : 0;
    }

    /** The anchors. */
    public p[] a() {
        return anchors.toArray(new p[anchors.size()]);
    }

    /** Sets the end of the text part. */
    public void a(int cp) {
        end = cp;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Plc.writePositions(out, positions, end);
        for (p anchor : anchors) {
            out.write(anchor.getBytes(), 0, 26);
        }
        return out.toByteArray();
    }
}
