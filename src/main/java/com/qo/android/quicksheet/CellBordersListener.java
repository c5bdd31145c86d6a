/*
 * Callbacks for when the borders of one cell on a given sheet are set or cleared.
 */
package com.qo.android.quicksheet;

public interface CellBordersListener {
	void onCellBordersSet(final int row, final int column, final int sheet);
	
	void onCellBordersCleared(final int row, final int column, final int sheet);
}
