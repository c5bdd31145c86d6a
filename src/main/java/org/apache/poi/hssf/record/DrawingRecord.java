package org.apache.poi.hssf.record;

import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;

/**
 * MSODRAWING (0xEC): drawing records (Escher) of a sheet's shapes.
 */
public final class DrawingRecord extends DataRecord {

    public static final short SID = 0xEC;
    private EscherContainerRecord container;

    public DrawingRecord(byte[] data) {
        super(SID, data);
    }

    /** The first container of the drawing records, or null. */
    public EscherContainerRecord f() {
        if (container == null) {
            List<EscherRecord> records = EscherRecord.readAll(data, 0, data.length);
            if (!records.isEmpty() && records.get(0) instanceof EscherContainerRecord) {
                container = (EscherContainerRecord) records.get(0);
            }
        }
        return container;
    }
}
