/*
 * Immutable pair of first and last column indexes, stored exactly as passed.
 */
package com.qo.android.quicksheet.actions;

final class ColumnRange {
	final int first;
	final int last;

	public ColumnRange(UnhideColumnsAction unhideColumnsAction, int firstCol, int lastCol) {
		first = firstCol;
		last = lastCol;
	}
}
