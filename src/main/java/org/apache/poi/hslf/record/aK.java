package org.apache.poi.hslf.record;

import java.util.ArrayList;
import java.util.List;

/**
 * The automatic numbering of the levels of one master text style, from the master's extended
 * (PowerPoint 9) text style atom: one entry per level.
 */
public final class aK {

    private final int textType;
    private final List<aA> levels = new ArrayList<aA>();

    /**
     * Reads the extended text master style atom (0x0FB2): a level count, then for each level its
     * paragraph mask and values. Mask bit 0x01000000 gives a scheme and start number, bit
     * 0x02000000 whether the level numbers.
     */
    public aK(Record atom) {
        textType = atom.getInstance();
        final byte[] data = atom.getData();
        final int count = data.length < 2 ? 0 : Record.u16(data, 0);
        int offset = 2;
        for (int i = 0; i < count && offset + 4 <= data.length; i++) {
            final int mask = Record.i32(data, offset);
            offset += 4;
            int scheme = 0;
            int start = 1;
            boolean numbered = false;
            if ((mask & 0x00800000) != 0) {
                offset += 2;
            }
            if ((mask & 0x02000000) != 0 && offset + 2 <= data.length) {
                numbered = Record.u16(data, offset) != 0;
                offset += 2;
            }
            if ((mask & 0x01000000) != 0 && offset + 4 <= data.length) {
                scheme = Record.u16(data, offset);
                start = Record.u16(data, offset + 2);
                offset += 4;
            }
            // the character part of the level: its mask and a PowerPoint 10 extension value
            if (offset + 4 <= data.length) {
                final int charMask = Record.i32(data, offset);
                offset += 4;
                if ((charMask & 0x00003C00) != 0) {
                    offset += 4;
                }
            }
            levels.add(new aA(numbered, scheme, start));
        }
    }

    /** The entry of a level, or null. */
    public aA a(int level) {
        return level >= 0 && level < levels.size() ? levels.get(level) : null;
    }

    /** The text type the numbering belongs to (1 body...). */
    public int b() {
        return textType;
    }
}
