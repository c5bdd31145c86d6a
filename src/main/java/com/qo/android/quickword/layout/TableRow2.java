/*
 * Holds one table row's cells; layout lays each cell out at the given scale, and the row height is
 * the larger of scaledWidth at that scale and the tallest cell that is not merged, e.g. width 20
 * at scale 1.5 gives 30, beating a 25-high cell.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.ImageSpanCollector;

import java.util.ArrayList;

public final class TableRow2 extends LayoutItem {
	private final ArrayList<TableCellRenderer> cells = new ArrayList<TableCellRenderer>();
	private float width;
	/**
	 * Scale of the last layout call, 1 before any; getHeight and measureCellHeight use it.
	 */
	private float scale = 1;

	public TableRow2() {
		new ArrayList<Object>();
	}

	@Override
	public float draw(Canvas canvas, float x, float y, Paint paint, BaseTextStyle baseStyle, LayoutNode start, LayoutNode end) {
		return 0;
	}

	@Override
	public int getIntWidth() {
		float h = 0;
		for (int i = 0; i < this.cells.size(); i++) {
			TableCellRenderer cell = this.cells.get(i);
			h += cell.getWidth();
		}

		return Math.round(h);
	}

	@Override
	public float layout(int count, boolean flip, float scale) {
		this.scale = scale;
		for (int i = 0, len = this.cells.size(); i < len; i++) {
			this.cells.get(i).layout(0, true, scale);
		}

		return this.getHeight();
	}

	@Override
	public float getHeight() {
		return Math.max(scaledWidth(this.scale), measureRangeHeight(null, null));
	}

	public int scaledWidth(float scale) {
		// Truncates toward zero: width 13 at scale 1.5 gives 19.
		return (int) (width * scale);
	}

	/** set the width */
	public void setWidth(float width) {
		this.width = width;
	}

	@Override
	public float measureRangeHeight(LayoutNode begin, LayoutNode end) {
		float maxWidth = 0;
		for (int i = 0; i < this.cells.size(); i++) {
			TableCellRenderer cell = this.cells.get(i);
			// Merged cells are skipped; every other cell gets the child nodes at its own index, or
			// null when that bound is null.
			if (cell.isHMerged() || cell.isVMerged()) {
				continue;
			}
			float res = cell.measureRangeHeight(begin != null ? begin.childAt(i) : null, end != null ? end.childAt(i) : null);
			if (res > maxWidth) {
				maxWidth = res;
			}
		}

		return maxWidth;
	}

	public float measureCellHeight() {
		// Largest getBorderWidth((byte) 0) over the cells at the row's scale; 0 for an empty row.
		float baseHeight = 0;
		for (int i = 0; i < this.cells.size(); i++) {
			TableCellRenderer cell = this.cells.get(i);
			float f = cell.getBorderWidth((byte) 0, this.scale);
			if (baseHeight < f) {
				baseHeight = f;
			}
		}

		return baseHeight;
	}

	public int getWidestCellWidth() {
		// Picks the cell with the largest measured range height and returns that height truncated;
		// expects at least one cell, since index 0 is read even when none was larger.
		float width = 0;
		int widestCellIndex = 0;

		final ArrayList<TableCellRenderer> cells = this.cells;

		for (int i = 0; i < cells.size(); i++) {
			TableCellRenderer cell = cells.get(i);
			if (width < cell.measureRangeHeight(null, null)) {
				width = cell.measureRangeHeight(null, null);
				widestCellIndex = i;
			}
		}
		return (int) cells.get(widestCellIndex).measureRangeHeight(null, null);
	}

	public void addCell(TableCellRenderer cell) {
		this.cells.add(cell);
	}

	public ArrayList<TableCellRenderer> getCells() {
		return this.cells;
	}

	public TableCellRenderer getCell(int index) {
		return this.cells.get(index);
	}

	private float[] cellWidths;

	public void setCellWidths(float[] cellWidths) {
		this.cellWidths = cellWidths;
	}

	private int cellCount = 0;

	public void setCellCount(int cellCount) {
		this.cellCount = cellCount;
	}

	public float sumCellWidths() {
		float sum = 0;
		// Sums the first cellCount widths, so setCellWidths must supply at least that many; a
		// count of 0 gives 0.
		if (cellCount > 0) {
			for (int i = 0; i < cellCount; i++) {
				sum += this.cellWidths[i];
			}
		}
		return sum;
	}

	@Override
	public float fillAbsDrawables(ImageSpanCollector caret, LayoutNode start, LayoutNode end) {
		return 0;
	}
}
