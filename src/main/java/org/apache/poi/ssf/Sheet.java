/*
 * Declares a worksheet as the package uses it: rows and columns by int index, with their widths,
 * heights, hidden and grouped state, plus merged regions, styles, comments and print and view
 * settings. getWorkbook leads to the owning Workbook, whose getSheetAt leads back. getRow and
 * getRows lead down to Row and so to Cell.
 */
package org.apache.poi.ssf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.util.BorderSpec;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ssf.model.SheetModel;
import org.apache.poi.ssf.util.SheetFlags;

public interface Sheet {
	void setRegionStyle(String ref, BorderSpec style);

    boolean isColumnHidden(int column);

    int getLastColumnNum();

    void setColumnWidth(int column, int width);

    List<BinaryRecord> getHyperlinks();

    Iterator<Row> rowIterator();

    /**
     * Column hiding takes a start, an end and a flag, while setRowHidden takes one row index and
     * no flag.
     */
    void setColumnHidden(int startColumn, int endColumn, boolean hidden);

    void setColumnGroup(int startColumn, int endColumn, boolean collapsed);

    List<SheetModel> getPaletteList();

    short getDefaultColumnWidth();

    Set<Integer> getHiddenColumns();

    void setRowHeight(int rowIndex,int height);
    
    void setRowGroup(int startRow, int endRow);

    void setZoom(double percentage);

    void refresh();

    SheetStyle getColumnStyle(int index);

    void setPalette(List<SheetModel> models);

    void groupRows(int startRow, int endRow);

    void setDefaultColumn(int columns);

    int getFirstRow();

    boolean isRowHidden(int rowIndex);

    void setDisplayRow(int row);

    int getFirstRowNum();

    /**
     * Both this and getComments return a HashMap keyed by CellAddress for the span from..to, so
     * implementations must build a HashMap, not just any Map.
     */
    HashMap<CellAddress, String> getCellStyles(int from, int to);

    void removeColumn(int column);

    void ungroupRows(int startRow, int endRow);

    List<Row> getRows();

    void setRowHidden(int rowIndex);

    void setColumnGroupRange(int startColumn, int endColumn);

    void setActiveCell(int cell);

    boolean isGridlinesShown();

    void setDefaultRowHeight(short height);

    void createRow(int rowNum);

    int getNumMergedRegions();

    List<String> getNames();

    short getDefaultFontIndex();

    /**
     * Read as int but set through setDefaultRowHeight as a short, so a value above 32767 cannot be
     * set back.
     */
    int getDefaultRowHeight();

    void shiftRows(int startRow, int endRow);

    Row getRowAt(int idx);

    SheetFlags getPrintSetup();

    HashMap<CellAddress, String> getComments(int from, int to);

    Set<Integer> getMergedColumns();

    void setRegionBorder(String region, BorderSpec border);

    int getRowHeight(int rowIndex);

    short getZoom();

    void removeRow(int rowIndex);

    List<ColumnInfo> getColumns();

    Row getRow(int rowNum);

    Workbook getWorkbook();

    int getColumnWidth(int column);

    int getPhysicalRows();

	boolean isPrintGridlines();

	boolean isProtected();

}
