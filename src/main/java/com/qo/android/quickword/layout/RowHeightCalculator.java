/*
 * First row-height pass: each row's entry starts at the row's scaledWidth and rises to the tallest
 * cell reported for it. A horizontally merged cell adds only what the earlier rows of its span
 * leave: a 70-high cell over earlier entries of 20 and 30 raises the current row to 20 if it is
 * lower.
 */
package com.qo.android.quickword.layout;

final class RowHeightCalculator extends LayoutWalker {
	private float[] heights;
	private int row = 0;
	private float targetWidth;

	RowHeightCalculator(TableItem table, final float[] heights, final float targetWidth) {
		this.heights = heights;
		this.targetWidth = targetWidth;
	}

	@Override
	public boolean measureItem(TableRow2 row, int rowIdx) {
		this.row = rowIdx;
		this.heights[this.row] = row.scaledWidth(this.targetWidth);
		return false;
	}

	@Override
	public boolean renderRange(TableCellRenderer item, int startRow, int startColumn, int endRow, float totalHeight, LayoutNode start, LayoutNode end) {
		float itemHeight = (!item.isHMerged() && !item.isVMerged()) ? item.getHeight() : 0;
		float totalVMergeHeight = 0f;
		if (item.isHMerged()) {
			for (int i = startRow; i < this.row; i++) {
				totalVMergeHeight += this.heights[i];
			}
			itemHeight = item.getHeight() - totalVMergeHeight;
		}

		if (itemHeight > this.heights[this.row]) {
			this.heights[this.row] = itemHeight;
		}
		return true;
	}
}
