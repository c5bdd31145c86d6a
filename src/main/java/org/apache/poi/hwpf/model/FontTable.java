package org.apache.poi.hwpf.model;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * The font table (SttbfFfn): the names of the fonts that character properties refer to by index.
 */
public final class FontTable {

    private final List<String> names = new ArrayList<String>();
    private byte[] data;

    public FontTable(byte[] table, int offset, int length) {
        data = new byte[length];
        System.arraycopy(table, offset, data, 0, length);
        if (length < 4) {
            return;
        }
        int count = n.a(data, 0) & 0xFFFF;
        int pos = 4;
        for (int i = 0; i < count && pos < length; i++) {
            int cb = data[pos] & 0xFF;
            int nameAt = pos + 1 + 39;
            int end = Math.min(pos + 1 + cb, length);
            int stop = nameAt;
            while (stop + 1 < end && (data[stop] != 0 || data[stop + 1] != 0)) {
                stop += 2;
            }
            names.add(nameAt <= stop ? new String(data, nameAt, stop - nameAt, StandardCharsets.UTF_16LE) : "");
            pos += 1 + cb;
        }
    }

    /** The name of font index, or null. */
    public String a(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }

    /** The index of the named font, or -1. */
    public int a(String name) {
        return names.indexOf(name);
    }

    /** The index of the named font, added to the table when it is not there. */
    public int b(String name) {
        int index = names.indexOf(name);
        if (index >= 0) {
            return index;
        }
        byte[] chars = name.getBytes(StandardCharsets.UTF_16LE);
        int cb = 39 + chars.length + 2;
        byte[] grown = new byte[Math.max(data.length, 4) + 1 + cb];
        System.arraycopy(data, 0, grown, 0, data.length);
        int at = Math.max(data.length, 4);
        grown[at] = (byte) cb;
        // a TrueType font of no particular family (prq 2, fTrueType), of normal weight
        grown[at + 1] = 0x06;
        n.b(grown, at + 2, 400);
        System.arraycopy(chars, 0, grown, at + 1 + 39, chars.length);
        names.add(name);
        n.b(grown, 0, names.size());
        data = grown;
        return names.size() - 1;
    }

    /** The table's bytes as the table stream holds them. */
    public byte[] getBytes() {
        return data;
    }
}
