/*
 * Holds a start/end pair, a kind code and a visibility flag, none of which has a setter. The
 * constructor stores the kind it is given and does not call computeKind, which separately derives
 * a kind code from a start and end pair.
 */
package org.apache.poi.ssf.util;

public final class SheetFlags {

    private final int start;
    private final int end;
    private final byte kind;
    private boolean visible = false;

    /**
     * recordStart and recordEnd are accepted but never stored.
     */
    public SheetFlags(int start, int end, int recordStart, int recordEnd, byte kind, boolean visible) {
        // - ignoring record limits
        this.start = start;
        this.end = end;
        this.kind = kind;
        this.visible = visible;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    public final byte getKind() {
        return kind;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Returns 1 if only start is zero, 2 if only end is zero, otherwise 0.
     */
    public static byte computeKind(final int start, final int end) {
        byte kind = 0;
        // Exactly one of the two must be zero. For example, (0, 5) gives 1 and (3, 0) gives 2,
        // while (0, 0) and (3, 5) both give 0.
        if (((start == 0 || end == 0) && !(start == 0 && end == 0))) {
            if (start == 0) {
                kind = 1;
            } else if (end == 0) {
                kind = 2;
            }
        }
        return kind;
    }
}
