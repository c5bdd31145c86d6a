/*
 * Base for the segmenters: subclasses read text stored by setText and hand back [start, end)
 * ranges through makeRange.
 */
package com.google.android.apps.accessibility;

public abstract class TextSegmenter {
    protected String text;
    private final int[] range = new int[2];

    public abstract int[] nextBoundary(int i);

    public abstract int[] previousBoundary(int i);

    public void setText(String str) {
        this.text = str;
    }

    /**
     * Negative or empty ranges become null. Every call refills and returns the same array, so a
     * range a caller keeps changes on the next call.
     */
    protected int[] makeRange(int start, int end) {
        if (start < 0 || end < 0 || start == end) {
            return null;
        }
        this.range[0] = start;
        this.range[1] = end;
        return this.range;
    }
}
