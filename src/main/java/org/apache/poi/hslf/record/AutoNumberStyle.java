package org.apache.poi.hslf.record;

import java.util.ArrayList;
import java.util.List;

/**
 * The automatic numbering of the levels of one master text style, from the master's extended
 * (PowerPoint 9) text style atom: one entry per level.
 */
public final class AutoNumberStyle {

    private final int textType;
    private final List<AutoNumberLevel> levels = new ArrayList<AutoNumberLevel>();

    /**
     * Reads the extended text master style atom (0x0FB2): a level count, then for each level (with
     * its level number first for the centred, half and quarter bodies) its paragraph mask and
     * values, then its character mask and values. Paragraph mask bit 0x00800000 gives a bullet
     * picture, 0x02000000 whether the level numbers, 0x01000000 a scheme and start number;
     * character mask bit 0x00100000 a run id.
     */
    public AutoNumberStyle(Record atom) {
        textType = atom.getInstance();
        final byte[] data = atom.getData();
        final int count = data.length < 2 ? 0 : Record.u16(data, 0);
        int offset = 2;
        for (int i = 0; i < count && offset + 4 <= data.length; i++) {
            if (textType >= 5) {
                offset += 2;
            }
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
            if (offset + 4 <= data.length) {
                final int charMask = Record.i32(data, offset);
                offset += 4;
                if ((charMask & 0x00100000) != 0) {
                    offset += 4;
                }
            }
            levels.add(new AutoNumberLevel(numbered, scheme, start));
        }
    }

    /** The entry of a level, or null. */
    public AutoNumberLevel getLevel(int level) {
        return level >= 0 && level < levels.size() ? levels.get(level) : null;
    }

    /** 1 when the first level numbers its paragraphs, else 0. */
    public int b() {
        return !levels.isEmpty() && levels.get(0).isNumbered() ? 1 : 0;
    }

    /** The text type the numbering belongs to (0 title, 1 body...). */
    public int getTextType() {
        return textType;
    }
}
