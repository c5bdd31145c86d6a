/*
 * Holds one contiguous run of columns, startCol through endCol inclusive, with an optional width,
 * style id, hidden flag and outline level. The constructor and both column setters call
 * validate(), which turns an inverted range into a single column at startCol and logs an error.
 * The predicate methods test a single column or a firstCol..lastCol span against the range, and
 * compareTo orders ranges by position. copy and merge carry the optional attributes from one range
 * to another. A styleID of -1 means no style, so callers check hasStyleID() before getStyleID().
 */
package org.apache.poi.xssf.usermodel;

import java.io.Serializable;

import com.qo.logger.Logger2;

/**
 * Comparable is used raw, so compareTo casts its argument and throws ClassCastException for any
 * other type.
 */
public class XPOISheet$ColumnRange implements Serializable, Comparable {
    int startCol;
    int endCol;
    private Float colWidth;
    /**
     * -1 is the no-style marker: getStyleID() throws while it holds, and setStyleID(-1) clears a
     * style.
     */
    private Integer styleID = -1;
    /**
     * Null means never set: getHidden() reports it as false, merge() skips it, and equals() treats
     * null as different from FALSE.
     */
    private Boolean hidden;
    /**
     * Neither copy() nor equals() reads this field.
     */
    private int outlineLevelCol;

    /**
     * @param colRange the ColumnRange to compare with current range
     * @return greater than zero if current range is greater than the specified range; less than zero if it is less;
     * zero if these ranges are equal.
     */
    @Override
    public int compareTo(Object colRange) {
        final XPOISheet$ColumnRange range = (XPOISheet$ColumnRange) colRange;
        // Identical bounds compare as 0.
        if ( this.startCol == range.startCol && this.endCol == range.endCol) {
            return 0;
        }
        // Disjoint ranges order by position: [1,2] against [4,6] gives -1 because 2 < 4.
        if (this.endCol < range.startCol) {
            return -1;
        } else if (this.startCol > range.endCol) {
            return 1;
        }

        // For overlapping ranges, one that starts earlier and ends no later is smaller ([1,4]
        // against [2,5] gives -1), and one that starts no earlier and ends later is larger. Any
        // other overlap, such as [1,6] against [2,5], falls through to 0.
        if (this.startCol < range.startCol && this.endCol <= range.endCol) {
            return -1;
        } else if (this.startCol >= range.startCol && this.endCol > range.endCol) {
            return 1;
        }
        return 0;
    }

    /**
     * range is the width, stored boxed. copy() passes 0f here and then overwrites the width.
     */
    public XPOISheet$ColumnRange(int startCol, int endCol, float range) {
        this.startCol = startCol;
        this.endCol = endCol;
        colWidth = range;
        validate();
    }

    /**
     * Inverted bounds are repaired, not rejected: start 5 with end 3 becomes [5,5].
     */
    private void validate() {
        if (startCol > endCol) {
            this.endCol = startCol;
            Logger2.error("Wrong ColRange was found / start > end.");
        }
    }

    /**
     * The copy gets the bounds, width, hidden flag and style id, and its outlineLevelCol starts at
     * 0.
     */
    public final XPOISheet$ColumnRange copy() {
        final XPOISheet$ColumnRange range = new XPOISheet$ColumnRange(startCol, endCol, 0f);
        range.colWidth = colWidth;
        range.hidden = hidden;
        range.styleID = styleID;
        return range;
    }

    public final boolean containsColumn(int index) {
        return index >= startCol && index <= endCol;
    }

    /**
     * True only for a one-column range at index, for example [4,4] with index 4.
     */
    public final boolean isSingleColumn(int index) {
        return index == startCol && index == endCol;
    }

    /**
     * True only when this range covers the whole span: [2,8] with 3..5 is true, and [4,8] with
     * 3..5 is false.
     */
    public final boolean overlaps(int firstCol, int lastCol) {
        return startCol <= firstCol && endCol >= lastCol;
    }

    /**
     * The reverse test: true when this range lies inside firstCol..lastCol, for example [3,4]
     * within 2..5.
     */
    public final boolean contains(int firstCol, int lastCol) {
        return startCol >= firstCol && endCol <= lastCol;
    }

    public final boolean overlapsLeft(int firstCol, int lastCol) {
        // All comparisons are strict: [1,3] with 2..5 is true, but [1,2] with 2..5 is false
        // because endCol equals firstCol.
        return startCol < firstCol && endCol < lastCol && endCol > firstCol;
    }

    public final boolean overlapsRight(int firstCol, int lastCol) {
        // Mirror of overlapsLeft: the start lies strictly inside the span and the end lies past
        // lastCol, for example [4,7] with 2..5.
        return startCol > firstCol && endCol > lastCol && startCol < lastCol;
    }

    /**
     * @return true if it'has coincidence(partial or total) with the specified range, false - otherwise.
     */
    public final boolean overlapsAny(int firstCol, int lastCol) {
        // Tests both span ends inside this range and both range ends inside the span, so any
        // shared column counts: [3,6] with 5..9 matches through containsColumn(5).
        return containsColumn(firstCol) || containsColumn(lastCol)
               || (startCol >= firstCol && startCol <= lastCol)
               || (endCol >= firstCol && endCol <= lastCol);
    }

    public final Float getColWidth() {
        return colWidth;
    }

    public final void setColWidth(Float colRangeWidth) {
        this.colWidth = colRangeWidth;
    }

    public final int getStartCol() {
        return startCol;
    }

    public final int getEndCol() {
        return endCol;
    }

    /**
     * validate() runs immediately, so when moving a range right, set the end first. Setting the
     * start of [2,4] to 5 first gives [5,5].
     */
    public final void setStartCol(int startCol) {
        this.startCol = startCol;

        validate();
    }

    public final void setEndCol(int endCol) {
        this.endCol = endCol;

        validate();
    }

    public final void setStyleID(int style) {
        styleID = style;
    }

    public final Integer getStyleID() {
        if (styleID == -1) {
            throw new RuntimeException("Use hasStyleID() first!");
        }
        return styleID;
    }

    public final boolean hasStyleID() {
        return styleID != -1;
    }

    public final int getOutlineLevelCol() {
        return outlineLevelCol;
    }

    public final void setOutlineLevelCol(int outlineLevelNumber) {
        this.outlineLevelCol = outlineLevelNumber;
    }

    @Override
    public String toString() {
        return "ColumnRange{" + "startCol=" + startCol + "\n, endCol=" +
               endCol + "\n, colRangeWidth=" + colWidth + "\n, styleID=" +
               styleID + "\n, hidden=" + hidden + "\n}";
    }

    /**
     * Copies style, width and hidden state from specified columnRange.
     */
    public final void merge(XPOISheet$ColumnRange other) {
        // A null argument leaves this range unchanged. The bounds are never touched, and only
        // attributes the other range has set are copied.
        if (other != null) {
            if (other.colWidth != null) {
                this.colWidth = other.colWidth;
            }
            if (other.hasStyleID()) {
                this.styleID = other.getStyleID();
            }
            if (other.hidden != null) {
                this.hidden = other.hidden;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XPOISheet$ColumnRange)) {
            return false;
        }

        final XPOISheet$ColumnRange range = (XPOISheet$ColumnRange) other;

        // Widths compare after rounding, so 8.4 and 7.6 are equal (both round to 8). Math.round
        // unboxes colWidth, so a null width throws NullPointerException.
        if (Math.round(colWidth) != Math.round(range.colWidth)) {
            return false;
        }
        if (endCol != range.endCol) {
            return false;
        }
        if (startCol != range.startCol) {
            return false;
        }
        if (styleID.intValue() != range.styleID.intValue()) {
            return false;
        }
        if (hidden != null ? !hidden.equals(range.hidden) : range.hidden != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = startCol;
        result = 31 * result + endCol;
        // Uses the same rounded width as equals(), so ranges that are equal there also hash alike.
        result = 31 * result + Math.round(colWidth);
        result = 31 * result + styleID;
        result = 31 * result + (hidden != null ? hidden.hashCode(): 0);
        return result;
    }

    public final void setHidden(final Boolean hidden) {
        this.hidden = hidden;
    }

    public final Boolean getHidden() {
        // Null reads as FALSE, so getHiddenColumns() can unbox the result without a null check.
        return (hidden == null) ? Boolean.FALSE : hidden;
    }

}
