/*
 * Holds two cell anchors, one for where a span starts and one for where it ends, in final fields
 * returned by the getters.
 */
package com.qo.android.quicksheet.drawing;

final public class AnchorPair {

    private final CellAnchor from;
    private final CellAnchor to;

    public AnchorPair(CellAnchor from, CellAnchor to) {

        this.from = from;
        this.to = to;
    }

    public final CellAnchor getFrom() {
        return from;
    }

    public final CellAnchor getTo() {
        return to;
    }
}
