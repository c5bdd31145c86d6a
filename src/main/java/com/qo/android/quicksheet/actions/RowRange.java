/*
 * Immutable pair of first and last row indexes, stored exactly as given.
 */
package com.qo.android.quicksheet.actions;

final class RowRange {
	final int first;
	final int last;

	public RowRange(UnhideRowsAction unhideRowsAction, int firstRow, int lastRow) {
		first = firstRow;
		last = lastRow;
	}
}
