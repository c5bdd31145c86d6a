package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * A table of text positions with one data block of fixed size for each stretch between two of
 * them (PLC), as the table stream holds footnote, header and text box tables.
 */
public class Plc {

    protected final List<Integer> positions = new ArrayList<Integer>();
    protected final List<byte[]> data = new ArrayList<byte[]>();
    private Integer last;

    /** Adds a stretch starting at position cp with its data block. */
    protected void add(int cp, byte[] block) {
        positions.add(cp);
        data.add(block);
    }

    /** Sets the position after the last stretch. */
    protected void setLast(int cp) {
        last = cp;
    }

    /** The table's bytes; empty when it has no stretch. */
    public byte[] toBytes() {
        if (positions.isEmpty()) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writePositions(out, positions, last != null ? last : positions.get(positions.size() - 1));
        for (byte[] block : data) {
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }

    /** Writes the positions and then the end position, four bytes each. */
    static void writePositions(ByteArrayOutputStream out, List<Integer> positions, int end) {
        byte[] value = new byte[4];
        for (int cp : positions) {
            n.c(value, 0, cp);
            out.write(value, 0, 4);
        }
        n.c(value, 0, end);
        out.write(value, 0, 4);
    }
}
