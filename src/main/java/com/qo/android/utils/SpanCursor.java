/*
 * Reads one span at a time, chosen by index, from a QOSpannableStringBuilder's parallel span
 * arrays. Stored positions are converted from gap-buffer layout to text positions.
 */
package com.qo.android.utils;

public final class SpanCursor {
    int index;
    private QOSpannableStringBuilder builder;
    boolean pendingChange;

    public SpanCursor(QOSpannableStringBuilder builder) {
        this.builder = builder;
        this.pendingChange = false;
    }

    public final Object getSpan() {
        // index must be a valid slot in the builder's arrays.
        return this.builder.mSpans[this.index];
    }

    // Positions after the gap are shifted back by the gap length.
    public final int getStart() {
        int start = this.builder.mSpanStarts[this.index];
        // For example, with a gap start of 5 and a gap length of 10, a stored start of 18 reads as
        // 8. A position equal to the gap start is left unchanged.
        if (start > this.builder.mGapStart) {
            return start - this.builder.mGapLength;
        }
        return start;
    }

    public final int getEnd() {
        int end = this.builder.mSpanEnds[this.index];
        if (end > this.builder.mGapStart) {
            return end - this.builder.mGapLength;
        }
        return end;
    }

    public final int getFlags() {
        return this.builder.mSpanFlags[this.index];
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(String.valueOf(getSpan().getClass().getSimpleName()));
        int start = getStart();
        int end = getEnd();
        int flags = getFlags();
        // Produces text such as "span: StyleSpan, from: 3, to: 7, flag: 33".
        return new StringBuilder(valueOf.length() + 61).append("span: ").append(valueOf).append(", from: ").append(start).append(", to: ").append(end).append(", flag: ").append(flags).toString();
    }
}
