package org.apache.poi.hslf.model.textproperties;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

/**
 * The text properties of one paragraph or character style level of a binary (.ppt) slide, or of
 * one paragraph or character run of a text: the properties the mask names, read in the order the
 * format gives them, and how many characters the run covers.
 */
public class TextPropCollection {

    // paragraph properties: name, mask bit, size in bytes (tab stops are counted separately)
    private static final Object[][] PARAGRAPH = {
        {"paragraph_flags", 0x0F, 2}, {"bullet.char", 0x80, 2}, {"bullet.font", 0x10, 2},
        {"bullet.size", 0x40, 2}, {"bullet.color", 0x20, 4}, {"alignment", 0x800, 2},
        {"linespacing", 0x1000, 2}, {"spacebefore", 0x2000, 2}, {"spaceafter", 0x4000, 2},
        {"text.offset", 0x100, 2}, {"bullet.offset", 0x400, 2}, {"defaultTabSize", 0x8000, 2},
        {"tabStops", 0x100000, 0}, {"fontAlign", 0x10000, 2}, {"wrapFlags", 0xE0000, 2},
        {"textDirection", 0x200000, 2}};

    // character properties
    private static final Object[][] CHARACTER = {
        {"char_flags", 0xFFFF, 2}, {"font.index", 0x10000, 2}, {"asian.font.index", 0x200000, 2},
        {"ansi.font.index", 0x400000, 2}, {"symbol.font.index", 0x800000, 2}, {"font.size", 0x20000, 2},
        {"font.color", 0x40000, 4}, {"superscript", 0x80000, 2}, {"pp10ext", 0x100000, 4}, {"newEAFontRef", 0x1000000, 2},
        {"csFontRef", 0x2000000, 2}, {"pp11ext", 0x4000000, 4}};

    private final LinkedList<TextProp> textProps = new LinkedList<TextProp>();
    private int charactersCovered;
    private int indentLevel;
    // the property block as read (mask and values), written back unchanged
    private byte[] raw = new byte[0];

    public final LinkedList<TextProp> c() {
        return textProps;
    }

    /** How many characters the run covers (the text's last run covers one more than the text). */
    public final int getCharactersCovered() {
        return charactersCovered;
    }

    public final void setCharactersCovered(int count) {
        charactersCovered = count;
    }

    public final int getIndentLevel() {
        return indentLevel;
    }

    /** The value of the named property, or -1 when the run does not set it. */
    public final int getValue(String name) {
        for (TextProp prop : textProps) {
            if (prop.c().equals(name)) {
                return prop.f();
            }
        }
        return -1;
    }

    /**
     * Reads a property block (mask, then values) at offset: paragraph properties when paragraph
     * is true, else character properties. Returns the offset after the block.
     */
    public final int read(byte[] data, int offset, boolean paragraph) {
        final int start = offset;
        final int mask = i32(data, offset);
        offset += 4;
        for (Object[] def : paragraph ? PARAGRAPH : CHARACTER) {
            final int bits = (Integer) def[1];
            final int size = (Integer) def[2];
            if ((mask & bits) == 0) {
                continue;
            }
            if (size == 0) {
                // tab stops: a count, then four bytes each
                final int count = u16(data, offset);
                offset += 2 + count * 4;
                continue;
            }
            final int value = size == 2 ? (short) u16(data, offset) : i32(data, offset);
            textProps.add(new TextProp((String) def[0], value));
            offset += size;
        }
        raw = new byte[offset - start];
        System.arraycopy(data, start, raw, 0, raw.length);
        return offset;
    }

    /** Reads a run of a style atom: its count, the indent level for paragraphs, then the block. */
    public final int readRun(byte[] data, int offset, boolean paragraph) {
        charactersCovered = i32(data, offset);
        offset += 4;
        if (paragraph) {
            indentLevel = u16(data, offset);
            offset += 2;
        }
        return read(data, offset, paragraph);
    }

    /** Writes the run as read, with its current count. */
    public final void writeRun(ByteArrayOutputStream out, boolean paragraph) {
        final byte[] head = new byte[paragraph ? 6 : 4];
        head[0] = (byte) charactersCovered;
        head[1] = (byte) (charactersCovered >>> 8);
        head[2] = (byte) (charactersCovered >>> 16);
        head[3] = (byte) (charactersCovered >>> 24);
        if (paragraph) {
            head[4] = (byte) indentLevel;
            head[5] = (byte) (indentLevel >>> 8);
        }
        out.write(head, 0, head.length);
        final byte[] block = raw.length == 0 ? new byte[4] : raw;
        out.write(block, 0, block.length);
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    private static int i32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }
}
