package org.apache.poi.hslf.record;

/**
 * The colour scheme of a slide or master (atom 0x07F0): background, text and lines, shadow, title
 * text, fill, accent, accent and hyperlink, accent and followed hyperlink, each stored as
 * 0x00BBGGRR.
 */
public final class e {

    private final int[] colors = new int[8];

    public e(Record atom) {
        final byte[] data = atom.getData();
        for (int i = 0; i < colors.length && i * 4 + 4 <= data.length; i++) {
            colors[i] = Record.i32(data, i * 4);
        }
    }

    /** The scheme colours in stored (BGR) order of their bytes. */
    public int[] getColors() {
        return colors;
    }

    /** The scheme colour at index (0 to 7). */
    public int getColor(int index) {
        return colors[index];
    }
}
