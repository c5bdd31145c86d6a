package org.apache.poi.ddf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * An Office drawing record: an 8-byte header (version and instance, record id, length) and its
 * data; containers hold child records.
 */
public class EscherRecord {

    private short options;
    private short recordId;
    protected byte[] data = new byte[0];

    /** The record id. */
    public final short getRecordId() {
        return recordId;
    }

    /** Sets the record id. */
    public final void setRecordId(short id) {
        recordId = id;
    }

    protected final short getOptions() {
        return options;
    }

    protected final void setOptions(short value) {
        options = value;
    }

    /** The child records; none for a record that is not a container. */
    public List<EscherRecord> getChildRecords() {
        return new ArrayList<EscherRecord>();
    }

    /** Reads the records in data[offset, end). */
    public static List<EscherRecord> readAll(byte[] data, int offset, int end) {
        List<EscherRecord> records = new ArrayList<EscherRecord>();
        int pos = offset;
        while (pos + 8 <= end) {
            short options = n.a(data, pos);
            short id = n.a(data, pos + 2);
            int length = n.c(data, pos + 4);
            if (length < 0 || pos + 8 + length > end) {
                break;
            }
            EscherRecord record;
            if ((options & 0x0F) == 0x0F) {
                EscherContainerRecord container = new EscherContainerRecord();
                container.getChildRecords().addAll(readAll(data, pos + 8, pos + 8 + length));
                record = container;
            } else {
                record = create(id);
                record.data = new byte[length];
                System.arraycopy(data, pos + 8, record.data, 0, length);
                // The header comes first: the options tell decode how many properties there are.
                record.options = options;
                record.recordId = id;
                record.decode();
            }
            record.options = options;
            record.recordId = id;
            records.add(record);
            pos += 8 + length;
        }
        return records;
    }

    private static EscherRecord create(short id) {
        switch (id) {
            case (short) 0xF00A:
                return new EscherSpRecord();
            case (short) 0xF00B:
                return new EscherOptRecord();
            case (short) 0xF122:
                return new EscherTertiaryOptRecord();
            case (short) 0xF007:
                return new EscherBSERecord();
            case EscherClientAnchorRecord.RECORD_ID:
                return new EscherClientAnchorRecord();
            default:
                int unsigned = id & 0xFFFF;
                return unsigned >= 0xF018 && unsigned <= 0xF117 ? new EscherBlipRecord() : new EscherRecord();
        }
    }

    /** Takes the record's fields from its data. */
    protected void decode() {
    }

    /** The record's data, from its fields. */
    protected byte[] encode() {
        return data;
    }

    /** Writes the record with its header. */
    public void write(ByteArrayOutputStream out) {
        byte[] body = encode();
        byte[] header = new byte[8];
        n.a(header, 0, options);
        n.a(header, 2, recordId);
        n.c(header, 4, body.length);
        out.write(header, 0, 8);
        out.write(body, 0, body.length);
    }
}
