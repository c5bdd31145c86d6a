/*
 * Second row-height pass: gives each visited cell its row's final height from the shared array,
 * and a horizontally merged cell the sum from its start row through the current row, e.g. rows 1
 * to 3 at 10, 20 and 30 give 60.
 */
package com.qo.android.quickword.layout;

final class RowHeightApplier extends LayoutWalker {
	private float[] heights;
	private int row = 0;

	RowHeightApplier(TableItem table, final float[] heights) {
		this.heights = heights;
	}

	@Override
	public boolean measureItem(TableRow2 row, int rowIdx) {
		this.row = rowIdx;
		return false;
	}

	@Override
	public boolean renderRange(TableCellRenderer item, int startRow, int startColumn, int endRow, float totalHeight, LayoutNode start, LayoutNode end) {
		float itemHeight = heights[this.row];
		if (item.isHMerged()) {
			for (int i = startRow; i < this.row; i++) {
				itemHeight += this.heights[i];
			}
		}
		item.setBaseHeight(itemHeight);
		return true;
	}
}
