package com.qo.android.quicksheet.drawing;

/**
 * Start and end anchors of a drawing, kept exactly as given.
 */
final public class AnchorPair {

    private final Anchor2 from;
    private final Anchor2 to;

    public AnchorPair(Anchor2 from, Anchor2 to) {

        this.from = from;
        this.to = to;
    }

    public final Anchor2 getFrom() {
        return from;
    }

    public final Anchor2 getTo() {
        return to;
    }
}
