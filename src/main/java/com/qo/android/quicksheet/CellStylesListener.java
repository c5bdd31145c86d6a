/*
 * Callbacks for when a style is applied to or removed from one cell on a sheet.
 */
package com.qo.android.quicksheet;

public interface CellStylesListener {
	void onCellStyleSet(final int row, final int column, final int sheet);
	
	void onCellStyleCleared(final int row, final int column, final int sheet);
}
