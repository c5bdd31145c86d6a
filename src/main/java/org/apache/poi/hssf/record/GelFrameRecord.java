package org.apache.poi.hssf.record;

import java.util.List;

import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;

/**
 * GELFRAME (0x1066): the fill of a chart element as drawing (Escher) properties.
 */
public final class GelFrameRecord extends DataRecord {

    public static final short SID = 0x1066;

    public GelFrameRecord(byte[] data) {
        super(SID, data);
    }

    /** The value of the drawing property, such as 385 (fill colour), or null. */
    public Integer a(short propertyId) {
        List<EscherRecord> records = EscherRecord.readAll(data, 0, data.length);
        for (EscherRecord record : records) {
            if (record instanceof EscherOptRecord) {
                for (EscherProperty property : ((EscherOptRecord) record).getEscherProperties()) {
                    if (property.getPropertyNumber() == propertyId || property.getId() == propertyId) {
                        return property.getPropertyValue();
                    }
                }
            }
        }
        return null;
    }
}
