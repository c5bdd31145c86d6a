package com.qo.android.quickword.editors;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;

/**
 * A rectangle of a table's cells: rows startRow to endRow and grid columns startGrid to endGrid.
 * The table is the one a position inside it lies in (its levels down to the table are kept);
 * the position's table levels are read through getDepth, getItemIdx, getRowIdx and getCellIdx.
 */
public final class TableSelection {

    private final TextPosition position;
    private final int startRow;
    private final int endRow;
    private final int startGrid;
    private final int endGrid;

    public TableSelection(final TextPosition position, final int startRow, final int endRow, final int startGrid, final int endGrid) {
        this.position = position;
        this.startRow = Math.min(startRow, endRow);
        this.endRow = Math.max(startRow, endRow);
        this.startGrid = Math.min(startGrid, endGrid);
        this.endGrid = Math.max(startGrid, endGrid);
    }

    /** The one cell a position lies in. */
    public static TableSelection fromPosition(final TextPosition position, final XTable table) {
        final int row = position.getParentRowIdx();
        final int[] span = table.getCellSpan(row, position.getParentCellIdx());
        return new TableSelection(position, row, row, span[0], span[1]);
    }

    /** The cells from one position's cell to another's, all the grid columns both span. */
    public static TableSelection fromRange(final TextPosition start, final TextPosition end, final XTable table) {
        final int[] a = table.getCellSpan(start.getParentRowIdx(), start.getParentCellIdx());
        final int[] b = table.getCellSpan(end.getParentRowIdx(), end.getParentCellIdx());
        return new TableSelection(start, start.getParentRowIdx(), end.getParentRowIdx(),
                Math.min(a[0], b[0]), Math.max(a[1], b[1]));
    }

    /** The cells of one row from the cell of one grid column to that of another. */
    public static TableSelection fromRowRange(final TextPosition position, final int row, final int startCell, final int endCell, final XTable table) {
        final int[] a = table.getCellSpan(row, Math.min(startCell, endCell));
        final int[] b = table.getCellSpan(row, Math.max(startCell, endCell));
        return new TableSelection(position, row, row, a[0], b[1]);
    }

    /** Whether no cell of the rows crosses the rectangle's left or right edge. */
    public static boolean isRectangular(final TableSelection selection, final XTable table) {
        for (int row = selection.startRow; row <= selection.endRow && row < table.getRowCount(); row++) {
            for (int cell = 0; cell < table.getCellCount(row); cell++) {
                final int[] span = table.getCellSpan(row, cell);
                final boolean inside = span[0] >= selection.startGrid && span[1] <= selection.endGrid;
                final boolean outside = span[1] < selection.startGrid || span[0] > selection.endGrid;
                if (!inside && !outside) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the rectangle holds every cell of the table. */
    public static boolean coversWholeTable(final TableSelection selection, final XTable table) {
        if (selection.startRow != 0 || selection.endRow != table.getRowCount() - 1 || selection.startGrid != 0) {
            return false;
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            final int cells = table.getCellCount(row);
            if (cells > 0 && table.getCellSpan(row, cells - 1)[1] > selection.endGrid) {
                return false;
            }
        }
        return true;
    }

    /** The position in the table the rectangle was made from. */
    final TextPosition getTextPosition() {
        return position;
    }

    public final int getStartRowIdx() {
        return startRow;
    }

    public final int getEndRowIdx() {
        return endRow;
    }

    public final int getStartGridIdx() {
        return startGrid;
    }

    public final int getEndGridIdx() {
        return endGrid;
    }

    /** Whether a row is in the rectangle and the grid columns from start to end overlap it. */
    public final boolean containsCell(final int row, final int startIdx, final int endIdx) {
        return row >= startRow && row <= endRow && endIdx >= startGrid && startIdx <= endGrid;
    }

    /** Whether the cell of a row starting at grid column startIdx is the rectangle's top left. */
    public final boolean isStartCell(final int row, final int startIdx) {
        return row == startRow && startIdx == startGrid;
    }

    /** Whether the cell of a row ending at grid column endIdx is the rectangle's bottom right. */
    public final boolean endsAtRow(final int row, final int startIdx, final int endIdx) {
        return row == endRow && endIdx == endGrid;
    }

    /** Whether a row is in the rectangle with all its cells. */
    public final boolean coversRow(final XTable table, final int row) {
        if (row < startRow || row > endRow) {
            return false;
        }
        final int cells = table.getCellCount(row);
        return cells == 0 || (table.getCellSpan(row, 0)[0] >= startGrid && table.getCellSpan(row, cells - 1)[1] <= endGrid);
    }

    // the table's levels of the position

    /** Levels of the position down to the cell paragraph. */
    public final int getDepth() {
        return position.getDepth();
    }

    public final int getItemIdx(final int level) {
        return position.getItemIdx(level);
    }

    public final int getRowIdx(final int level) {
        return position.getRowIdx(level);
    }

    public final int getCellIdx(final int level) {
        return position.getCellIdx(level);
    }

    /** The start of the first paragraph of the cell at a row and grid column. */
    private TextPosition cellStart(final XTable table, final int row, final int grid) {
        final int cell = table.findCellIndex(grid, row);
        return new TextPosition(TextPosition.withRowCell(position.atLevel(position.getDepth(), 0), row, cell), 0, 0);
    }

    /** The start of the rectangle's top left cell. */
    public final TextPosition getStartPosition(final XTable table) {
        return cellStart(table, startRow, startGrid);
    }

    /** The start of the cell at the rectangle's last row and first column. */
    public final TextPosition getEndRowPosition(final XTable table) {
        return cellStart(table, endRow, startGrid);
    }

    /** The end of the last paragraph of the rectangle's bottom right cell. */
    public final TextPosition getEndPosition(final XTable table) {
        final int cell = table.findCellIndex(endGrid, endRow);
        final XTableCell tableCell = table.getCell(endRow, cell);
        final int last = Math.max(0, tableCell.a() - 1);
        int length = 0;
        if (tableCell.a() > 0 && tableCell.a(last) instanceof org.apache.poi.xwpf.usermodel.XParagraph) {
            length = ((org.apache.poi.xwpf.usermodel.XParagraph) tableCell.a(last)).getTextLength();
        }
        final TextPosition inCell = TextPosition.withRowCell(position.atLevel(position.getDepth(), 0), endRow, cell);
        return new TextPosition(inCell, last, length);
    }
}
