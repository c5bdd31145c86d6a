package org.apache.poi.hssf.record;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * SST (0xFC): the workbook's shared strings, read across its CONTINUE records. A string cut by a
 * CONTINUE goes on with a new option byte there. Rich text runs and phonetic data are skipped.
 */
public final class SSTRecord extends BiffRecord {

    public static final short SID = 0xFC;
    private final List<String> strings = new ArrayList<String>();
    private int total;

    public SSTRecord() {
    }

    /** Reads the strings of the record's data and of its CONTINUE records, in order. */
    public SSTRecord(List<byte[]> chunks) {
        Cursor in = new Cursor(chunks);
        total = in.int4();
        int unique = in.int4();
        for (int k = 0; k < unique && !in.atEnd(); k++) {
            int count = in.short2();
            int option = in.byte1();
            int runs = (option & 8) != 0 ? in.short2() : 0;
            int ext = (option & 4) != 0 ? in.int4() : 0;
            strings.add(in.chars(count, (option & 1) != 0));
            in.skip(runs * 4 + ext);
        }
    }

    public int size() {
        return strings.size();
    }

    public String getString(int index) {
        return index >= 0 && index < strings.size() ? strings.get(index) : "";
    }

    /** The index of the string, added when it is not there yet. Each call counts one use. */
    public int addString(String text) {
        total++;
        int index = strings.indexOf(text);
        if (index < 0) {
            strings.add(text);
            index = strings.size() - 1;
        }
        return index;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = new byte[8];
        n.c(head, 0, Math.max(total, strings.size()));
        n.c(head, 4, strings.size());
        out.write(head, 0, 8);
        for (String s : strings) {
            byte[] text = StringUtil.unicode(s, 2);
            out.write(text, 0, text.length);
        }
        return out.toByteArray();
    }

    /** Cuts the record between strings; a string too long for one record goes on in CONTINUE records. */
    @Override
    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        byte[] head = new byte[8];
        n.c(head, 0, Math.max(total, strings.size()));
        n.c(head, 4, strings.size());
        chunk.write(head, 0, 8);
        short sid = SID;
        for (String s : strings) {
            byte[] text = StringUtil.unicode(s, 2);
            if (chunk.size() + text.length > MAX_DATA && chunk.size() > 0) {
                flush(out, sid, chunk);
                sid = CONTINUE;
            }
            int width = (text[2] & 1) != 0 ? 2 : 1;
            int from = 0;
            while (chunk.size() + text.length - from > MAX_DATA) {
                int take = from == 0 ? 3 : 0;
                take += (MAX_DATA - chunk.size() - take) / width * width;
                chunk.write(text, from, take);
                from += take;
                flush(out, sid, chunk);
                sid = CONTINUE;
                // the characters go on after a new option byte
                chunk.write(width == 2 ? 1 : 0);
            }
            chunk.write(text, from, text.length - from);
        }
        flush(out, sid, chunk);
        return out.toByteArray();
    }

    private static void flush(ByteArrayOutputStream out, short sid, ByteArrayOutputStream chunk) {
        byte[] framed = frame(sid, chunk.toByteArray());
        out.write(framed, 0, framed.length);
        chunk.reset();
    }

    /** Reads over the chunks as one, with a new option byte where characters cross a chunk. */
    private static final class Cursor {
        private final List<byte[]> chunks;
        private int index;
        private int pos;

        Cursor(List<byte[]> chunks) {
            this.chunks = chunks;
        }

        boolean atEnd() {
            while (index < chunks.size() && pos >= chunks.get(index).length) {
                index++;
                pos = 0;
            }
            return index >= chunks.size();
        }

        int byte1() {
            if (atEnd()) {
                return 0;
            }
            return chunks.get(index)[pos++] & 0xFF;
        }

        int short2() {
            return byte1() | byte1() << 8;
        }

        int int4() {
            return short2() | short2() << 16;
        }

        void skip(int count) {
            for (int k = 0; k < count; k++) {
                byte1();
            }
        }

        String chars(int count, boolean wide) {
            StringBuilder text = new StringBuilder(count);
            while (text.length() < count && index < chunks.size()) {
                byte[] chunk = chunks.get(index);
                if (pos >= chunk.length) {
                    // the characters go on in the next CONTINUE record, after an option byte
                    index++;
                    pos = 0;
                    if (index < chunks.size()) {
                        wide = (byte1() & 1) != 0;
                    }
                    continue;
                }
                int width = wide ? 2 : 1;
                int take = Math.min(count - text.length(), (chunk.length - pos) / width);
                if (take == 0) {
                    break;
                }
                text.append(new String(chunk, pos, take * width,
                        wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1));
                pos += take * width;
            }
            return text.toString();
        }
    }
}
