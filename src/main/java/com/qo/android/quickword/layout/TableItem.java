/*
 * Lays out a table of TableRow2 rows from an XTable and serves drawing, measuring, cell-offset and
 * image-span queries through walker objects. recalculate turns the grid column widths into scaled
 * widths, lays out every row and cell, then runs RowHeightCalculator and RowHeightApplier to
 * settle row heights and caches the totals. visitRows and visitRowAt drive any LayoutWalker over a
 * row range, passing merged cells as the first cell of their merge. A dirty flag, set by markDirty
 * and reset, makes getIntWidth and getHeight recompute before answering.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.ImageSpanCollector;
import com.qo.logger.Logger2;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XTable;

public class TableItem extends LayoutItem {
	final ArrayList<TableRow2> rows = new ArrayList<TableRow2>();
	/**
	 * Sum of the scaled column widths; getIntWidth returns it rounded.
	 */
	private float totalWidth = 0;
	private final XTable table;
	/**
	 * Set to 0 by recalculate whenever the scale changes.
	 */
	float preferredWidth = 0;
	/**
	 * Used as the scale by recalculate; layout replaces it with its scale argument.
	 */
	float width;
	private boolean dirty = true;

	/**
	 * Walkers are kept and reused, so each call sets their target or range before visiting.
	 */
	private final ClipCanvasPainter drawPass = new ClipCanvasPainter(this, (byte) 0);
	private final LineWalker measurePass = new LineWalker(this);

	static {
		new Paint();
	}

	public TableItem(XTable table, float width) {
		this.table = table;
		this.width = width;
		// Depth comes from the table, and an empty grid is built before any layout needs column
		// widths.
		this.setDepth(table.l());
		if (table.getGridColWidths().isEmpty()) {
			table.createTableGrid2();
		}
	}

	@Override
	public final float draw(Canvas canvas, float x, float y, Paint p, BaseTextStyle bs, LayoutNode start, LayoutNode end) {
		this.drawPass.setTarget(canvas, x, y, p, bs);
		this.visitRows(this.drawPass, start, end);

		return (Float) this.drawPass.getResult();
	}

	@Override
	public final float measureRangeHeight(LayoutNode start, LayoutNode end) {
		this.visitRows(this.measurePass, start, end);
		return this.measurePass.getTotalLength();
	}

	@Override
	public final int getIntWidth() {
		if (dirty) {
			recalculate(width);
		}
		return Math.round(this.totalWidth);
	}

	@Override
	public final float getHeight() {
		if (dirty) {
			recalculate(width);
		}
		return this.cachedHeight;
	}

	public final float getWidth() {
		return width;
	}

	@Override
	public final float layout(int count, boolean flip, float scale) {
		final float prevWidth = width;
		// Only the scale matters; count and flip are ignored, and a scale within .001 of the last
		// one reuses the cached height unless dirty.
		if (this.dirty || Math.abs(prevWidth - scale) > .001) {
			recalculate(scale);
		}
		return this.cachedHeight;
	}

	public final void markDirty() {
		this.dirty = true;
	}
	
	@Override
	public final void reset() {
		this.dirty = true;
	}

	private void recalculate(final float scale) {
		float totalWidth = 0;
		float totalHeight = 0;
		// A new scale discards any preferred width set earlier.
		if (this.width != scale) {
			this.preferredWidth = 0;
		}
		this.width = scale;
		final ArrayList<Integer> gridColumnWidths = this.table.getGridColWidths();
		final int colCount = gridColumnWidths.size();
		final float[] colWidths = new float[colCount];

		for (int i = 0; i < gridColumnWidths.size(); i++) {
			// Each grid width is divided by 20 and scaled, e.g. 2880 at scale 1.5 gives 216.
			colWidths[i] = gridColumnWidths.get(i) / 20f * scale;
		}

		for (int i = 0; i < rows.size(); i++) {
			final TableRow2 row = rows.get(i);
			row.setCellWidths(colWidths);
			final ArrayList<TableCellRenderer> cells2 = row.getCells();
			for (int j = 0; j < cells2.size(); j++) {
				TableCellRenderer cell = cells2.get(j);
				// Cells get zero base height and margin before their row is laid out; margins get
				// the border width only after all rows are laid out.
				cell.setBaseHeight(0);
				cell.setSpans(colWidths);
				cell.setMargin(0);
			}
			row.layout(0, false, scale);
		}

		for (int i = 0; i < rows.size(); i++) {
			TableRow2 row = rows.get(i);
			ArrayList<TableCellRenderer> cells2 = row.getCells();
			final float cellHeight = row.measureCellHeight();
			// Every cell in a row gets the same margin, the row's largest border width.
			for (int j = 0; j < cells2.size(); j++) {
				cells2.get(j).setMargin(cellHeight);
			}
		}
		float[] rowHeights = new float[rows.size()];
		// The calculator must fill rowHeights before the applier copies them into cells.
		visitRows(new RowHeightCalculator(this, rowHeights, scale), null, null);
		visitRows(new RowHeightApplier(this, rowHeights), null, null);
		for (int i = 0; i < colWidths.length; i++) {
			totalWidth += colWidths[i];
		}
		for (int i = 0; i < rowHeights.length; i++) {
			totalHeight += rowHeights[i];
		}
		// Width and height are totals over columns and rows, so merged cells are not counted
		// twice.
		this.totalWidth = totalWidth;
		this.cachedHeight = totalHeight;

		this.dirty = false;
	}

	/**
	 * Shared result buffer of findLastMergedCell; callers must read it before the next call
	 * overwrites it.
	 */
	private final int[] lastMergeBuf = new int[2];

	/**
	 * Find last cell in vertically merged set of cells
	 * 
	 * @param rowIdx
	 *            - index of row in the table
	 * @param cellIdx
	 *            - index of cell in row
	 * @return - int[] where [0] holds row id, and [1] holds cell id
	 */
	public final int[] findLastMergedCell(int rowIdx, int cellIdx) {
		final int globalCellIdx = this.rows.get(rowIdx).getCells().get(cellIdx).getStartIndex();
		for (int i = rowIdx; i < this.rows.size(); i++) {
			// Maps the cell's global start index to its index in row i. The first row from rowIdx
			// on whose cell the merge does not continue below ends the search.
			final int rowCellIdx = this.table.findCellIndex(globalCellIdx, i);
			if (this.table.hasVerticalMergeBelow(i, rowCellIdx)) {
				this.lastMergeBuf[0] = i;
				this.lastMergeBuf[1] = rowCellIdx;
				return this.lastMergeBuf;
			}
		}
		// Fallback when no row matches: the last row with the given cell index.
		Logger2.error(new StringBuilder("MVDrawItemTable can't find Last vertically merged cell. firstMergedRowIdx: ").append(rowIdx).append("   firstMergedCellIdx:").append(cellIdx).toString());
		this.lastMergeBuf[0] = this.rows.size() - 1;
		this.lastMergeBuf[1] = cellIdx;
		return this.lastMergeBuf;
	}

	public final void addRow(TableRow2 rowItem) {
		this.rows.add(rowItem);
	}

	public final void setPreferredWidth(float preferredWidth) {
		this.preferredWidth = preferredWidth;

	}

	public final float getPreferredWidth() {
		return this.preferredWidth;
	}

	public final ArrayList<TableRow2> getRows() {
		return this.rows;
	}

	public final TableRow2 getRow(int index) {
		return this.rows.get(index);
	}

	public final float measureRowHeight(int columnIndex) {
		// columnIndex is used as a row index. The first unmerged cell's current height is taken,
		// then replaced by that of the first horizontally merged cell whose merge ends on this
		// row; with neither, 0.
		float height = 0;
		final ArrayList<TableCellRenderer> cells = this.rows.get(columnIndex).getCells();
		for (int i = 0; i < cells.size(); i++) {
			TableCellRenderer cell = cells.get(i);
			if (!cell.isHMerged() && !cell.isVMerged()) {
				height = cell.getCurrentHeight();
				break;
			}
		}

		for (int i = 0; i < cells.size(); i++) {
			TableCellRenderer cell = cells.get(i);
			if (cell.isHMerged()) {
				if (this.findLastMergedCell(columnIndex, i)[0] == columnIndex) {
					height = cell.getCurrentHeight();
					break;
				}
			}
		}

		return height;
	}

	public final TableCellRenderer getCellAt(int rowIndex, int cellIndex) {
		TableCellRenderer result = this.rows.get(rowIndex).getCell(cellIndex);
		return result;
	}

	public final float[] getCellOffset(int rowIndex, int cellIndex, LayoutNode start, LayoutNode end) {
		float[] res = { 0, 0 };
		HitPointCollector pass = new HitPointCollector(this, rowIndex, cellIndex, res);
		visitRows(pass, start, end);
		return res;
	}

	public final XTable getTable() {
		return this.table;
	}

	private final CaretRenderer absDrawablePass = new CaretRenderer(this, (byte) 0);

	@Override
	public final float fillAbsDrawables(ImageSpanCollector caret, LayoutNode start, LayoutNode end) {
		this.absDrawablePass.setCaret(caret);
		visitRows(absDrawablePass, start, end);
		return (Float) this.absDrawablePass.getResult();
	}

	private final MinWidthTracker offsetPass = new MinWidthTracker(this, (byte) 0);

	public final float measureOffset(final int row, final float[] colWidths, LayoutNode start2, LayoutNode end2) {
		// Only the given row is visited; start2 and end2 still bound the cell nodes.
		offsetPass.setRange(colWidths, start2, end2);
		visitRowAt(offsetPass, row, start2, end2);
		return offsetPass.minWidth;
	}

	/**
	 * Visits the cells of one row.
	 * 
	 * @param walker
	 *            - visitor called for the row and its cells
	 * @param rowIdx
	 *            - index of the row to visit
	 * @param start
	 *            - if null then start from the very beginning
	 * @param end
	 *            - if null then process to the end
	 * @return - whether the visit should go on with the next row
	 */
	private boolean visitRowAt(LayoutWalker walker, final int rowIdx, LayoutNode start, LayoutNode end) {
		// Null bounds give 0 and rows.size(); endRowIndex is the last row visitRows visits, one
		// less than end.column when end is null or has an empty child.
		final int startRowIdx = start != null ? start.column : 0;
		final int endRowIdx = end != null ? end.column : rows.size();
		final int endRowIndex = getEndRow(end);

		TableRow2 row = this.rows.get(rowIdx);
		// A true result makes every merged cell in this row go to the walker now, cut off at this
		// row.
		final boolean stop = walker.measureItem(row, rowIdx);
		final ArrayList<TableCellRenderer> cells = row.getCells();
		float totalHeight = 0;
		boolean resume = true;
		for (int cellIdx = 0; cellIdx < cells.size(); cellIdx++) {
			final TableCellRenderer oBlockTable = cells.get(cellIdx);
			if (oBlockTable.isHMerged() || oBlockTable.isVMerged()) {
				int lastMergedRowIdx, firstMergedCellIdx;
				// A vertically merged cell is traced upward to the row where its merge restarts,
				// matching cells by global start index; if none is found, row 0 is assumed.
				if (oBlockTable.isVMerged()) {
					// skip cell, will be rendered in mergeStart
					// row. make sure first merged cell is visited
					int rIdx = rowIdx, cIdx;
					int oMergeStartIdx[] = { -1, -1 };
					lastMergedRowIdx = rowIdx;
					firstMergedCellIdx = cellIdx;
					final int globalCellIdx = rows.get(rowIdx).getCells().get(cellIdx).getStartIndex();
					rIdx--;
					while (rIdx >= 0) {
						cIdx = table.findCellIndex(globalCellIdx, rIdx);
						if (table.isVerticalMergeRestart(rIdx, cIdx)) {
							// found
							oMergeStartIdx[0] = rIdx;
							oMergeStartIdx[1] = cIdx;
							break;
						}
						rIdx--;
					}
					if (oMergeStartIdx[0] < 0) {
						Logger2.error(new StringBuilder("MVDrawItemTable can't find first vertically merged cell. lastMergedRowIdx: ").append(lastMergedRowIdx).append("   lastMergedCellIdx:").append(firstMergedCellIdx)
								.toString());
						oMergeStartIdx[0] = 0;
						oMergeStartIdx[1] = firstMergedCellIdx;
					}
					lastMergedRowIdx = oMergeStartIdx[0];
					firstMergedCellIdx = oMergeStartIdx[1];
				} else {
					// A horizontally merged cell starts its merge in this row.
					firstMergedCellIdx = cellIdx;
					lastMergedRowIdx = rowIdx;
				}
				int lastCellRowIdx = this.findLastMergedCell(lastMergedRowIdx, firstMergedCellIdx)[0];
				// A merged set goes to the walker on its last row, on the range's end row, or when
				// the walker asked to stop.
				if (rowIdx == endRowIndex || rowIdx == lastCellRowIdx || stop) {
					final int startingIdx = oBlockTable.getStartIndex();

					TableRow2 firstMergedRow = rows.get(lastMergedRowIdx);
					LayoutNode localStart = null;
					// The start node applies only when the merge begins at or above the start row,
					// and the end node only when the merge reaches the end row and an end exists.
					if (lastMergedRowIdx <= startRowIdx) {
						localStart = LayoutNode.resolve(start, startRowIdx, table.findCellIndex(startingIdx, startRowIdx));
					}

					LayoutNode localEnd = null;
					if (lastCellRowIdx >= endRowIdx && end != null) {
						localEnd = LayoutNode.findChild(end, endRowIdx, table.findCellIndex(startingIdx, endRowIdx));
					}

					final TableCellRenderer firstMergedCell = firstMergedRow.getCell(firstMergedCellIdx);
					if (stop) {
						lastCellRowIdx = rowIdx;
					}
					resume = walker.renderRange(firstMergedCell, lastMergedRowIdx, firstMergedCellIdx, lastCellRowIdx, totalHeight, localStart, localEnd);
				}
			} else {
				resume = walker.renderRange(oBlockTable, rowIdx, cellIdx, rowIdx, totalHeight, LayoutNode.resolve(start, rowIdx, cellIdx), LayoutNode.findChild(end, rowIdx, cellIdx));
			}
			// Running sum of the widths of the cells before the next one, passed as totalHeight.
			totalHeight += oBlockTable.getWidth();
			if (!resume) {
				break;
			}
		}

		// Stops the row loop if the walker says so or a renderRange returned false.
		return walker.shouldContinue(row, rowIdx) && resume;
	}

	public final void visitRows(LayoutWalker walker, LayoutNode start, LayoutNode end) {
		if (walker instanceof LineWalker) {
			((LineWalker) walker).setRange(start, end);
		}
		int startRowIdx = getStartRow(start);
		int endRowIndex = getEndRow(end);
		// Rows are visited inclusively from the start row to the end row.
		for (int rowIdx = startRowIdx; rowIdx <= endRowIndex; rowIdx++) {
			if (!visitRowAt(walker, rowIdx, start, end)) {
				break;
			}
		}
	}

	public static int getStartRow(LayoutNode start) {
		return start != null ? start.column : 0;
	}

	public final int getEndRow(LayoutNode end) {
		int res = end != null ? end.column : rows.size();
		// Example: with 5 rows and no end node this gives 4; an end at row 3 with an empty child
		// gives 2.
		if (end == null || end.hasEmptyChild()) {
			res--;
		}
		final int endRowIndex = res;
		return endRowIndex;
	}
}
