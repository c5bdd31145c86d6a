/*
 * Holds four immutable page margins, built from point values through fromPoints or read from a
 * Parcel, and written back to a Parcel in left, top, right, bottom order. The constructor rejects
 * any negative side, so every instance, including one read from a parcel, has all four margins at
 * zero or above.
 */
package com.google.android.apps.docs.lormelio.printing;

import android.os.Parcel;

public final class PageMargins {
    private final int bottomMils;
    private final int leftMils;
    private final int rightMils;
    private final int topMils;

    private PageMargins(int leftMils, int topMils, int rightMils, int bottomMils) {
        // Checks run left, top, right, bottom, so when several sides are negative the exception
        // names the first one in that order.
        if (leftMils < 0) {
            throw new IllegalArgumentException("leftMils cannot be less than zero.");
        } else if (topMils < 0) {
            throw new IllegalArgumentException("topMils cannot be less than zero.");
        } else if (rightMils < 0) {
            throw new IllegalArgumentException("rightMils cannot be less than zero.");
        } else if (bottomMils < 0) {
            throw new IllegalArgumentException("bottomMils cannot be less than zero.");
        } else {
            this.topMils = topMils;
            this.leftMils = leftMils;
            this.rightMils = rightMils;
            this.bottomMils = bottomMils;
        }
    }

    public static PageMargins fromPoints(int leftPoints, int topPoints, int rightPoints, int bottomPoints) {
        // Each side is divided by 1.44 and rounded to nearest: 72 gives 50, 10 gives round(6.94) =
        // 7, and -1 gives round(-0.69) = -1, which the constructor then rejects.
        int leftMils = (int) Math.round(((double) leftPoints) / 1.44d);
        return new PageMargins(leftMils, (int) Math.round(((double) topPoints) / 1.44d), (int) Math.round(((double) rightPoints) / 1.44d), (int) Math.round(((double) bottomPoints) / 1.44d));
    }

    public final int getLeft() {
        return this.leftMils;
    }

    public final int getTop() {
        return this.topMils;
    }

    public final int getRight() {
        return this.rightMils;
    }

    public final int getBottom() {
        return this.bottomMils;
    }

    final void writeToParcel(Parcel parcel) {
        // This order must match createFromParcel, whose reads feed the constructor's left, top,
        // right, bottom parameters; changing either side alone swaps margins.
        parcel.writeInt(this.leftMils);
        parcel.writeInt(this.topMils);
        parcel.writeInt(this.rightMils);
        parcel.writeInt(this.bottomMils);
    }

    static PageMargins createFromParcel(Parcel parcel) {
        // Java evaluates arguments left to right, so the four reads land in left, top, right,
        // bottom order.
        return new PageMargins(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
    }
}
