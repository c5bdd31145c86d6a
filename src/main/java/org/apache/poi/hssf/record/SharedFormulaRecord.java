package org.apache.poi.hssf.record;

import java.util.Arrays;

import org.apache.poi.util.n;

/**
 * SHRFMLA (0x4BC): a formula shared by a range of cells, written right after the FORMULA record
 * of its first cell. Its tokens refer relatively (tRefN, tAreaN) to the cell that uses them.
 */
public final class SharedFormulaRecord extends DataRecord {

    public static final short SID = 0x4BC;

    public SharedFormulaRecord(byte[] data) {
        super(SID, data);
    }

    public boolean contains(int row, int column) {
        return row >= n.b(data, 0) && row <= n.b(data, 2)
                && column >= (data[4] & 0xFF) && column <= (data[5] & 0xFF);
    }

    /** The shared tokens (rgce). */
    public byte[] getTokens() {
        int size = n.b(data, 8);
        return Arrays.copyOfRange(data, 10, Math.min(data.length, 10 + size));
    }
}
