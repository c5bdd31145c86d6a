/*
 * Models a table as rows of cells plus a list of grid column widths and one table-properties
 * object, and derives the shared column grid from the cells' own widths. Rows and properties come
 * either from parsed children in onChildrenRead or from a JsonReader in readFrom, and writeTo
 * emits the same three keys. The grid is built lazily: getGridColWidths calls createTableGrid2
 * when the list is empty, and that rebuild also rewrites each row's grid-before and each cell's
 * grid span. Cell queries map a cell to its first grid column by summing spans, then to a width
 * through computeCellWidth. applyWidthMode turns percentage or auto widths into absolute ones and
 * rebuilds the grid.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.BaseLogger;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents a table block in a document.
 *
 */
public class XTable extends XPOIBlock {
	private static final long serialVersionUID = -7647324543934136242L;
	private static final BaseLogger logger = BaseLogger.getLogger(XTable.class);
	/**
	 * Rows in document order; every rowIdx parameter below indexes this list directly.
	 */
	private ArrayList<XTableRow> rows;
	/**
	 * Grid column widths in the same unit as cell widths; an empty list means the grid has not
	 * been built yet.
	 */
	private ArrayList<Integer> gridColWidths;
    private XTableProperties tableProperties;
	@Override
	public Object clone()
	{
		// Delegates to copyTable, so a clone gets its own grid list, properties and row copies, or
		// null if copying fails.
		return copyTable();
	}
	
    /**
     * Creates a new XWPF table object.
     * 
     */
    public XTable(final org.apache.poi.xwpf.interfaces.a container) {
        // This constructor skips the container call when the container is null; the parsing
        // constructor below calls it unconditionally.
        super(container);
        rows = new ArrayList<XTableRow>();
        gridColWidths = new ArrayList<Integer>();
        tableProperties = new XTableProperties();
        if (container != null) {
            container.a(true);
        }
    }

    /**
     * Creates a new XWPF table object.
     * 
     * @param xml The xml pull parser object
     */
    public XTable(final XmlPullParser xml, final org.apache.poi.xwpf.interfaces.a container) {
        super(xml, container);
        rows = new ArrayList<XTableRow>();
        gridColWidths = new ArrayList<Integer>();
        tableProperties = new XTableProperties();
        container.a(true);
    }

	@Override
	public final void readFrom(final JsonReader r) throws IOException
	{
		// The fixed-size list from Arrays.asList is copied into a new ArrayList so that addRow can
		// still grow it.
		rows = new ArrayList<XTableRow>(Arrays.asList((XTableRow[]) r.readTaggedArray("rows")));
		tableProperties = (XTableProperties) r.readTagged("tableProperties");		
		int[] colWidths = r.readIntArray("gridColWidths");
		gridColWidths = new ArrayList<Integer>();
		for(int i=0; i < colWidths.length; i++)
			gridColWidths.add(Integer.valueOf(colWidths[i]));
		
	}
	
	@Override
	public final void writeTo(final TagWriter tw) throws IOException
	{
		tw.writeTaggedArray((XTableRow[])rows.toArray(new XTableRow[rows.size()]), "rows");
		tw.writeTagged(tableProperties, "tableProperties");
		// Goes through getGridColWidths rather than the field, so writing a table with an empty
		// grid first rebuilds it, which also rewrites row grid-before values and cell spans.
		ArrayList<Integer> theGridColWidths = this.getGridColWidths();
		int[] colWidths = new int[theGridColWidths.size()];
		for(int i=0; i<theGridColWidths.size(); i++)
			colWidths[i] = theGridColWidths.get(i).intValue();
		tw.writeIntArray(colWidths, "gridColWidths");
		
	}


    /**
     * Get the table rows from this table
     * 
     * @return the table rows
     */
    public final ArrayList<XTableRow> getRows() {
        return rows;
    }
    
    /**
     * Clears the widths of the table grid columns
     */
    public final void clearGridColWidths() {
         gridColWidths.clear();
    }
    
    /**
     * Get the widths of the table grid columns, creating the grid if it is empty
     * 
     * @return the grid column widths
     */
    public final ArrayList<Integer> getGridColWidths() {
    	// An empty grid triggers a full rebuild; the live list is returned, so changes made
    	// through it change this table.
    	if(gridColWidths == null || gridColWidths.size() == 0)
    	  createTableGrid2();
        return gridColWidths;
    }
    
    /**
     * Sums every grid column, e.g. a grid of [2000, 1000, 3000] gives 6000; the first call may
     * build the grid.
     */
    public final int getTotalWidth() {
    	int totalWidth = 0;
    	for(int i = 0; i < getGridColWidths().size(); i++) {
    		totalWidth += getGridColWidths().get(i);
    	}
    	return totalWidth;
    }

    /**
     * An out-of-range row index throws from ArrayList, but a cell index past the row's end yields
     * null, which the vertical-merge checks rely on.
     */
    public final XTableCell getCell(final int rowIndex, final int cellIndex) {
        ArrayList<XTableCell> cells = rows.get(rowIndex).getCells();
        return cellIndex >= cells.size()
            ? null : cells.get(cellIndex);
    }

    @Override
	public final void onChildrenRead() {
        super.onChildrenRead();
        document.a(false);
        
        // Only rows and table properties are taken from the parsed children; if several property
        // children appear, the last one wins.
        if (children != null) {
            for (XPOIStubObject stubObject : children) {
                if (stubObject instanceof XTableRow) {
                    rows.add((XTableRow) stubObject);
                }
                else if(stubObject instanceof XTableProperties)
                {
                	tableProperties = (XTableProperties)stubObject;
                }
            }
        }

        reset();

        if (!document.aB_()) {
            i();
        }
    }

    @Override
	public final void setDocument(final org.apache.poi.xwpf.interfaces.a document) {
        // Pushes the new document down to every cell of every row.
        super.setDocument(document);

        for (int i = 0; i < rows.size(); i++) {
            ArrayList<XTableCell> cells = rows.get(i).getCells();
            for (int j = 0; j < cells.size(); j++) {
                cells.get(j).setDocument(document);
            }
        }
    }

    /**
     * Add a row to this table
     * 
     * @param row the table row
     */
    public final void addRow(final XTableRow row) {
        // The added row's cells get this table's current document.
        rows.add(row);

        for (int i = 0; i < row.getCells().size(); i++) {
            row.getCells().get(i).setDocument(document);
        }
    }

    /**
     * Get the number of rows in this table
     * 
     * @return the number of rows
     */
    public final int getRowCount() {
        return rows.size();
    }

    /**
     * Get the number of cells in the given row
     * 
     * @return the number of cells
     */
    public final int getCellCount(final int rowIndex) {
        return rows.get(rowIndex).getCells().size();
    }

    /**
     * Add column to this table
     * 
     * @param width the column width in twips
     */
    public final void addGridColumn(final int width) {
        // Rows and spans are not touched; because the grid is only rebuilt when empty, columns
        // added here are kept as the grid.
        gridColWidths.add(width);
    }

    /**
     * Get the row height
     * 
     * @param rowIdx the row index
     * @return the row height
     */
    public final int getRowHeight(final int rowIdx) {
        return rows.get(rowIdx).getRowHeight();
    }

    /**
     * The start column is the row's grid-before plus the spans of all earlier cells: grid-before 1
     * and spans 2 and 1 put cell 2 at column 1 + 2 + 1 = 4.
     */
    @Deprecated
    public final int getCellStartColumn(final int rowIdx, final int cellIdx) {
        XTableRow row = rows.get(rowIdx);
        ArrayList<XTableCell> cells = row.getCells();
        int gridIndex = row.getRowProperties().getGridBefore();
        for (int i = 0; i < cellIdx; i++) {
            XTableCell cell = cells.get(i);
            gridIndex += cell.getSpan();
        }
        return gridIndex;
    }

    /**
     * Returns an inclusive column range: start 1 with span 3 gives {1, 3}.
     */
    public final int[] getCellSpan(final int rowIdx, final int cellIdx) {
        int startX = getCellStartColumn(rowIdx, cellIdx);
        XTableCell cell = getCell(rowIdx, cellIdx);
        int endX = startX + cell.getSpan() - 1;
        return new int[] {startX, endX };
    }

    /**
     * Returns the first cell whose end passes gridIndex: with grid-before 0 and spans 2, 1, 3,
     * column 2 gives 2 (not greater), then 3 (greater), so cell 1. A column past every cell yields
     * the last cell, and an empty row yields -1.
     */
    public final int findCellIndex(final int gridIndex, final int rowIdx) {
        XTableRow row = rows.get(rowIdx);
        ArrayList<XTableCell> cells = row.getCells();
        int startGrid = row.getRowProperties().getGridBefore();
        for (int i = 0; i < cells.size(); i++) {
            XTableCell cell = cells.get(i);
            startGrid += cell.getSpan();
            if (startGrid > gridIndex) {
                return i;
            }
        }
        return cells.size() - 1;
    }

    public final int getCellWidth(final int rowIdx, final int columnIdx) {
        int startX = getCellStartColumn(rowIdx, columnIdx);
        XTableCell cell = getCell(rowIdx, columnIdx);
        return computeCellWidth(cell, startX);
    }

    /**
     * Picks one of three cases: a cell without a positive width sums the grid columns it spans
     * from startX; a positive "pct" width is scaled to the total grid width; any other positive
     * width is used as is. A result of zero or less falls back to 2000.
     */
    private int computeCellWidth(final XTableCell cell, final int startX) {
        final int DEFAULT_WIDTH = 2000;
        int width = 0;
        int gridSize = gridColWidths.size();
        boolean hasGridInfo = gridSize > 0;
        width = cell.getWidthValue();

        if (width <= 0 && hasGridInfo) {
            int gridspan = cell.getSpan();
            for (int i = startX; i < startX + gridspan; i++) {
                width += gridColWidths.get(i);
            }
        }
        else if ("pct".equals(cell.getWidthType())) {
            // percentage widths are in fiftieths of a percent
            int totalW = 0;
            for (int i = 0; i < gridColWidths.size(); i++) {
                Integer integer = gridColWidths.get(i);
                totalW += integer.intValue();
            }
            // Width 2500 against a total grid of 9000 gives 2500 * 9000 / 5000 = 4500; an empty
            // grid gives 0 and so the 2000 fallback.
            width = (width * totalW) / 5000;
        }

        width = width <= 0 ? DEFAULT_WIDTH : width;
        return width;
    }

    /**
     * check whether the cell has VerticalMerge or not
     * 
     * @param rowIdx
     * @param columnIdx
     * @return
     */
    public final boolean hasVerticalMerge(final int rowIdx, final int columnIdx) {
        XTableCell cell = getCell(rowIdx, columnIdx);
        return cell != null && cell.getVerticalMerge() != null;
    }

    /**
     * check whether the cell is the first row of vertical merge cells or not
     * 
     * @param rowIdx
     * @param columnIdx
     * @return
     */
    public final boolean isVerticalMergeRestart(final int rowIdx, final int columnIdx) {
        XTableCell cell = getCell(rowIdx, columnIdx);
        // "restart" marks the top cell of a vertical merge group.
        return cell != null && cell.getVerticalMerge() != null
            && cell.getVerticalMerge().equals("restart");
    }

    /**
     * Whether a vertically merged cell is not continued by the cell below it.
     * Always true in the last row, false for cells without vertical merge.
     */
    public final boolean hasVerticalMergeBelow(final int rowIdx,
        final int columnIdx) {
        // Returns true for the last row and false for a cell without vertical merge; otherwise it
        // is false only when the cell below is a continuing merge cell.
        boolean hasVerticalMerge = true;
        if (rowIdx == rows.size() - 1) {
            return hasVerticalMerge;
        }

        if (!hasVerticalMerge(rowIdx, columnIdx)
            && !isVerticalMergeRestart(rowIdx, columnIdx)) {
            return !hasVerticalMerge;
        }

        int startX = getCellStartColumn(rowIdx, columnIdx);
        int nextRow = rowIdx + 1;
        // The cell below is the one covering this cell's start column in the next row, so it may
        // begin at an earlier column when the spans differ.
        int nextColumnID = findCellIndex(startX, nextRow);
        XTableCell cellBelow = getCell(nextRow, nextColumnID);
        return !(cellBelow != null && !isVerticalMergeRestart(nextRow, nextColumnID)
            && hasVerticalMerge(nextRow, nextColumnID));
    }

    /**
     * @return the tableProperties
     */
    public final XTableProperties getTableProperties() {
        return tableProperties;
    }

    /**
     * @param tableProperties the tableProperties to set
     */
    public final void setTableProperties(final XTableProperties tableProperties) {
        // Null is rejected here because the accessors below call into the properties without a
        // check.
        if (tableProperties == null) {
            throw new IllegalArgumentException(".tableProperties cannot be null");
        }
        this.tableProperties = tableProperties;
    }

    /**
     * The border, auto-fit and width accessors below all forward to the table properties object.
     */
    public final void setTopBorder(final BorderProperties borderProperties) {
        getTableProperties().a(borderProperties);
    }
    public final void setLeftBorder(final BorderProperties borderProperties) {
        getTableProperties().b(borderProperties);
    }
    public final void setBottomBorder(final BorderProperties borderProperties) {
        getTableProperties().c(borderProperties);
    }
    public final void setRightBorder(final BorderProperties borderProperties) {
        getTableProperties().d(borderProperties);
    }
    public final void setInsideHorizontalBorder(final BorderProperties borderProperties) {
        getTableProperties().f(borderProperties);
    }
    public final void setInsideVerticalBorder(final BorderProperties borderProperties) {
        getTableProperties().e(borderProperties);
    }
    public final BorderProperties getTopBorder() {
        return getTableProperties().q();
    }
    public final BorderProperties getLeftBorder() {
        return getTableProperties().r();
    }
    public final BorderProperties getBottomBorder() {
        return getTableProperties().t();
    }
    public final BorderProperties getRightBorder() {
        return getTableProperties().s();
    }    
    public final BorderProperties getInsideHorizontalBorder() {
        return getTableProperties().u();
    }
    public final BorderProperties getInsideVerticalBorder() {
        return getTableProperties().v();
    }    
    
    public final boolean isAutoFitEnabled() {
    	return getTableProperties().isAutoFit();
    }
    
    public final void setAutoFitEnabled(final boolean autoFit) {
    	getTableProperties().setAutoFit(autoFit);
    }    
    public final void setWidth(final TypedWidth width) {
    	getTableProperties().setTypedWidth(width);
    }    
    public final TypedWidth getWidth() {
    	return getTableProperties().getTypedWidth();
    } 
    /**
     * Returns the field directly, just as getTableProperties does.
     */
    public final XTableProperties getProps()
    {
    	return this.tableProperties;
    }
    public final int getIndent() {
    	// A missing indent reads as 0.
    	return this.getTableProperties().getTableIndent() == null ? 0 : this.getTableProperties().getTableIndent(); 
    }
    
    /**
     * Adds grid columns starting after startGridIdx until the running sum equals cellWidth, then
     * returns the last column covered. A startGridIdx of -1 starts at column 0. Overshooting
     * throws, and running out of columns returns the grid size. Example: grid [500, 1000, 1500],
     * start -1, width 1500 gives 500, then 1500, so index 1.
     */
    private static int findGridIndex(final ArrayList<Integer> gridColWidths, final int startGridIdx, final int cellWidth)
    {
        int endGridIdx;
        int currentWidth= 0;
        for(endGridIdx=startGridIdx + 1; endGridIdx< gridColWidths.size(); endGridIdx++)
        {
            currentWidth += gridColWidths.get(endGridIdx);
            if(currentWidth == cellWidth)
                break;
            if(currentWidth > cellWidth)
            	throw new IllegalArgumentException("illegal table grid or cellWidth" +"   startGridIdx:"+startGridIdx+ "   cellWidth:" +cellWidth);
        }
        return endGridIdx;
    }
    
    public final synchronized void createTableGrid2()
    {
		// The grid is cleared first, so in the pass below computeCellWidth sees no grid: cells
		// without a positive width, and pct cells, are measured as 2000.
		gridColWidths.clear();
        logger.debug("createTableGrid() ");
    	TreeSet<Integer> borders = new TreeSet<Integer>();
    	borders.add(0);
    	
    	int currentBorder;
        int cellWidth;
    	
        // First pass: each row starts at its width-before offset, and each cell's right edge is
        // added as a border; every cell in a row is measured with the row's grid-before as its
        // start column.
        for (int i = 0; i < rows.size(); i++) {
            XTableRow row = rows.get(i);
            int offset = row.getRowProperties().getWidthBefore();

            currentBorder = 0 + offset;
            borders.add(currentBorder);

            ArrayList<XTableCell> cells = row.getCells();
            int startGribIdx = row.getRowProperties().getGridBefore();
            for (int j = 0; j < cells.size(); j++) {
               XTableCell cell = cells.get(j);
                
               cellWidth = computeCellWidth(cell, startGribIdx);
               currentBorder += cellWidth;
               borders.add(currentBorder);
            }
    	}
    	
    	// The TreeSet sorts and removes duplicate borders, and consecutive differences become
    	// column widths. Example: rows with cells 3000, 3000 and 2000, 4000 give borders {0, 2000,
    	// 3000, 6000}, so the grid is [2000, 1000, 3000].
    	Object borderArray[] = borders.toArray();
    	ArrayList<Integer> gridColWidths = new ArrayList<Integer>(borderArray.length-1);
    	
    	for(int j=1;  j<borderArray.length;j++)
    	{
    		int currentWidth = ((Integer)borderArray[j]) - ((Integer)borderArray[j-1]);
    		gridColWidths.add(Integer.valueOf(currentWidth));
    	}
    	
    	// The field is replaced only now, so the second pass measures cells against the new grid.
    	this.gridColWidths = gridColWidths;
    	
        // Second pass: recomputes each row's grid-before from its width-before and each cell's
        // span as the number of new columns its width covers.
        for (int i = 0; i < rows.size(); i++) {
            XTableRow row = rows.get(i);
            
            int startGridIdx;
            int endGridIdx;
            int widthBefore = row.getRowProperties().getWidthBefore();
            if(widthBefore>0)
            {
            	// width-before was added as a border in the first pass, so it equals a sum of
            	// leading columns and findGridIndex finds an exact match.
            	startGridIdx = findGridIndex(gridColWidths, -1, widthBefore);
            	row.getRowProperties().setGridBefore(startGridIdx+1);
            }
            else
            {
            	row.getRowProperties().setGridBefore(0);
            	startGridIdx = -1;
            }
            
           ArrayList<XTableCell> cells = row.getCells();
           int gridStartIdx =row.getRowProperties().getGridBefore();
           for (int j = 0; j < cells.size(); j++) {
                XTableCell cell = cells.get(j);
                TableCellProperties props = cell.getProperties();
                
                cellWidth = computeCellWidth(cell, gridStartIdx);
                endGridIdx = findGridIndex(gridColWidths, startGridIdx, cellWidth);
                // Continuing the example, the second row's 2000 cell ends at index 0 (span 1); its
                // 4000 cell sums 1000, then 4000, ending at index 2 (span 2).
                props.setGridSpan(endGridIdx-startGridIdx);
                // The span has just been set above, so the start column advances by the new span.
                gridStartIdx += cell.getSpan();
                startGridIdx = endGridIdx;
        }
    }
}
    
    /**
    * Finds the first paragraph block of the table in a given cell. Returns the index 
    * of the first paragraph block in the table cell's sub-block list
    */
    public final int findFirstParagraphIndex(int rowIdx, int cellIdx) {
    	// Returns 0 both when the first block is a paragraph and when the cell has no paragraph at
    	// all.
    	XTableCell tableCell = this.getCell(rowIdx, cellIdx);
    	for(int i = 0; i < tableCell.a(); i++) {
    		if(tableCell.a(i) instanceof XParagraph)
    			return i;
    	}
    	return 0;
    }

    @SuppressWarnings("unchecked")
    public final XTable copyTable(){
    	try {
			XTable newTbl = (XTable)super.clone();
			// The grid list is copied, and it is built first if it is empty; each row is copied
			// via copyRow, and the copy gets its own tableProperties.
			newTbl.gridColWidths = (ArrayList<Integer>) this.getGridColWidths().clone();
			// The grid is taken through getGridColWidths, so copying a table whose grid is empty
			// builds the grid on the original first.
			newTbl.tableProperties = (XTableProperties) this.tableProperties.clone();
			newTbl.rows = new ArrayList<XTableRow>();
			for(int i=0 ; i < rows.size(); i++){
				XTableRow row = this.rows.get(i).copyRow();
				newTbl.rows.add(row);
			}
			return newTbl;
		} catch (CloneNotSupportedException e) {
			// On failure the trace is printed and null is returned, which clone then passes on to
			// its caller.
			e.printStackTrace();
		}
    	return null;
    }
    
    public final boolean applyWidthMode()
    {
    	boolean retVal = true;
    	// Only the first cell of the first row decides the mode; "pct" converts the widths, "auto"
    	// also replaces the table width with a new TypedWidth, and any other type leaves
    	// everything unchanged and returns false.
    	if(getCell(0,0) != null && "pct".equals(getCell(0,0).getWidthType()))
    	{
    		convertWidthsToDxa();
    	}	
    	else if(getCell(0,0) != null && "auto".equals(getCell(0,0).getWidthType()))
    	{
    		convertWidthsToDxa();
    		this.getTableProperties().setTypedWidth(new TypedWidth());
    		
    	}
    	else
    		retVal = false;
    	return retVal;
    }
    
    /**
     * Gives each cell a "dxa" width equal to the sum of the grid columns it spans. It reads the
     * field directly, so it relies on a grid already being present. With grid [2000, 1000, 3000],
     * grid-before 0 and spans 1 and 2, the cells become 2000 and 4000.
     */
    private void convertWidthsToDxa() {
        for (int i = 0; i < rows.size(); i++) {
            XTableRow row = rows.get(i);
            int startGridIdx = row.getRowProperties().getGridBefore();
            ArrayList<XTableCell> cells = row.getCells();
            for (int j = 0; j < cells.size(); j++) {
               XTableCell cell = cells.get(j);
                int cellW=0;
                for(int k=startGridIdx; k<cell.getSpan()+startGridIdx; k++)
                {
                	cellW+=gridColWidths.get(k);
                }
                cell.setWidthValue(cellW);
                cell.setWidthType("dxa");
                startGridIdx += cell.getSpan();
    		}
    	}
        // After conversion every cell has an explicit width, so the rebuilt grid is derived from
        // these values alone.
        createTableGrid2();
    }    
}
