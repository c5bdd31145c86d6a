package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherRecord;

/**
 * The drawings of the document (OfficeArtContent): the drawing group with its pictures and the
 * drawings of the main text and the headers.
 */
public final class j {

    private final List<EscherRecord> records = new ArrayList<EscherRecord>();
    /** Before each drawing after the group: 0 for the main text's, 1 for the headers'. */
    private final List<Byte> labels = new ArrayList<Byte>();

    public j() {
    }

    public j(byte[] table, int offset, int length) {
        int end = offset + length;
        int pos = offset;
        while (pos + 8 <= end) {
            if (!records.isEmpty()) {
                labels.add(table[pos]);
                pos++;
            }
            int size = 8 + org.apache.poi.util.n.c(table, pos + 4);
            List<EscherRecord> one = EscherRecord.readAll(table, pos, Math.min(end, pos + size));
            if (one.isEmpty()) {
                break;
            }
            records.add(one.get(0));
            pos += size;
        }
    }

    /** The records. */
    public List<EscherRecord> b() {
        return records;
    }

    /** The first record with the given id in the list, or null. */
    public EscherRecord a(short id, List<EscherRecord> list) {
        for (EscherRecord record : list) {
            if (record.getRecordId() == id) {
                return record;
            }
        }
        return null;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < records.size(); i++) {
            if (i > 0) {
                out.write(i - 1 < labels.size() ? labels.get(i - 1) : 0);
            }
            records.get(i).write(out);
        }
        return out.toByteArray();
    }
}
