/*
 * Represents one worksheet row in memory. It is either built directly for a sheet or filled from
 * parsed row attributes, and in both cases it registers itself with its parent XPOISheet under a
 * one-based address. Cells are held in the inherited id map, keyed by one-based column, while
 * cellIds mirrors those keys as zero-based columns in sorted order; b and a keep the two in step.
 * getCells and cellIterator walk cellIds and resolve each entry through getCell, which yields
 * cells in ascending column order. Height, style index, span end and outline level fall back to
 * sheet defaults or -1 sentinels when they are not set.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIMemoryTreeObject;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.util.ValueFormatter;
import org.xmlpull.v1.XmlPullParser;

public class XPOIRow extends XPOIMemoryTreeObject<XPOICell> implements m {
    private boolean               customFormat;
    /**
     * -1 means no explicit height, and getHeight then falls back to the sheet default. The direct
     * constructor replaces the -1 with that default at once.
     */
    private int                   rowHeight;
    /**
     * One-based, unlike getRowNum, which subtracts one; row 0 is stored as 1.
     */
    private int                   rowIndex;
    /**
     * Index into XPOICellFormatsContainer; it is 0 when the row has no "s" attribute.
     */
    private int                   styleIndex;
    private boolean               customHeight;
    /**
     * -1 means no span end is known, and getLastCellNum then reports 50.
     */
    private int                   lastCellNum;
    private boolean               hidden;
    // zero-based column indices of the cells in this row
    private final Set<Integer>    cellIds;
    /**
     * Stays -1 when no outlineLevel attribute was read.
     */
    private int                   outlineLevelRow;
    /**
     * One-based address under which register() files this row in the sheet; later setRowIndex
     * calls do not change it.
     */
    private int                   m_address;

    /**
     * Takes a zero-based row index and stores it plus one, so row 0 becomes address 1. setParent
     * must run before register(), because register() casts the parent to XPOISheet and registers this
     * row with it. A StorageException from register() is passed on to the caller.
     */
    public XPOIRow(final XPOISheet parentSheet, final int rowIndex, org.apache.poi.commonxml.b.a ir)
    {
        super(ir);
        styleIndex = 0;
        rowHeight = -1;
        customHeight = false;
        lastCellNum = -1;
        hidden = false;
        cellIds = new TreeSet<Integer>();
        outlineLevelRow = -1;
        m_address = rowIndex + 1;
        this.rowIndex = rowIndex + 1;
        // Overwrites the -1 set above, so a row built this way starts with an explicit height
        // equal to the sheet default.
        rowHeight = parentSheet.getDefaultRowHeight();
        setParent(parentSheet);
        register();
    }

    /**
     * The row address stays 0 here until t_() reads the "r" attribute.
     */
    public XPOIRow(final XmlPullParser xpp, org.apache.poi.commonxml.b.a ir) {
        super(xpp, ir);
        styleIndex = 0;
        rowHeight = -1;
        customHeight = false;
        lastCellNum = -1;
        hidden = false;
        cellIds = new TreeSet<Integer>();
        outlineLevelRow = -1;
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        // Without an attribute map the address keeps its prior value, which is 0 for a parsed row,
        // and rowIndex copies it.
        if (attributes != null) {
            m_address = Integer.parseInt(attributes.get("r"));
        }
        rowIndex = m_address;
        if (getAttribute("s") != null) {
            if (attributes != null) {
                styleIndex = Integer.parseInt(attributes.get("s"));
            }
        }
        else {
            styleIndex = 0;
        }
        if (getAttribute("ht") != null && attributes != null) {
            // The "ht" text is parsed as a double and converted by
            // ValueFormatter.doubleToColumnWidth before it is stored as an int.
            rowHeight = ValueFormatter.doubleToColumnWidth(Double.parseDouble(attributes.get("ht")));
        }
        // Only the presence of the attribute counts, so customHeight="0" still sets the flag;
        // hidden, by contrast, needs the value "1".
        if (getAttribute("customHeight") != null) {
            customHeight = true;
        }
        if (getAttribute("customFormat") != null) {
            customFormat = true;
        }
        final String spans;
        // spans has the form first:last and only the part after the colon is kept, so "1:5" gives
        // lastCellNum 5. A value without a colon leaves lastCellNum unchanged.
        if ((spans = getAttribute("spans")) != null) {
            final int indexOf;
            if ((indexOf = spans.indexOf(":")) != -1) {
                this.lastCellNum = (short)Integer.parseInt(spans.substring(indexOf + 1));
            }
        }
        final String value = getAttribute("hidden");
        if (value != null) {
            hidden = value.equals("1");
        }
        if (getAttribute("outlineLevel") != null) {
            outlineLevelRow = Integer.parseInt(getAttribute("outlineLevel"));
        }
        // m_address must already be parsed here, because register() files the row under it.
        reset();
        register();
    }

    /**
     * Orders rows by zero-based row number, comparing rowIndex - 1 with the other row's getRowNum;
     * rows 3 and 5 give -1. The argument must implement m, or the cast throws ClassCastException.
     */
    @Override
    public int compareTo(final Object o) {
        int value = -1;
        final m row;
        if (rowIndex - 1 == (row = (m)o).getRowNum()) {
            value = 0;
        }
        else if (rowIndex - 1 < row.getRowNum()) {
            value = -1;
        }
        else if (rowIndex - 1 > row.getRowNum()) {
            value = 1;
        }
        return value;
    }

    @Override
    public final void register() {
        // The parent must be an XPOISheet by now, or the cast throws.
        super.register();
        ((XPOISheet)parent).putRow(m_address, this);
    }

    /**
     * Stores the cell under its one-based column from e() and records e() - 1 in cellIds, so a
     * cell with e() = 3 goes under key 3 and is listed as column 2. Adding the same column twice
     * still leaves one cellIds entry.
     */
    @Override
    public final synchronized void b(final b_2 cell) {
        final int width;
        super.m_objIds.put(width = cell.e(), (XPOICell)cell);
        this.cellIds.add(width - 1);
        ((XPOICell)cell).setRow(this);
    }

    /**
     * Same effect as b; the cell must be an XPOICell.
     */
    @Override
    public final void c(final b_2 cell) {
        this.b(cell);
        ((XPOICell)cell).setRow(this);
    }

    /**
     * Removes the cell from the map by its one-based column and its zero-based entry from cellIds;
     * a null cell throws IllegalArgumentException. The cell's own row link is left as it is.
     */
    @Override
    public final synchronized void a(final b_2 cell) {
        if (cell == null) {
            throw new IllegalArgumentException("cell must not be null");
        }
        final int width;
        super.m_objIds.remove(Integer.valueOf(width = cell.e()));
        if (this.cellIds.contains(width - 1)) {
            this.cellIds.remove(width - 1);
        }
    }

    /**
     * Copies sgCell into zero-based column n (one-based n + 1) of this row and adds the copy
     * through b; a null sgCell returns null and leaves the row untouched. If the copy has the
     * sheet's default style index, a non-default row style is applied first and then a non-default
     * column style from j(n), so the column style wins over the row style.
     */
    @Override
    public final synchronized b_2 a(final b_2 sgCell, final int n) {
        XPOICell cell;
        if (sgCell == null) {
            cell = null;
        }
        else {
            cell = new XPOICell((XPOICell)sgCell, (XPOIRow)this, m_address, n + 1);
            // setWorkbook is called through the class, so it sets the workbook for XPOICell as a
            // whole rather than for this one cell.
            XPOICell.setWorkbook((WorkbookDocument)((XPOISheet)parent).getWorkbook());
            if (cell.E() == ((XPOISheet)parent).getDefaultStyleIndex()) {
                if (XPOICellFormatsContainer.getFormat(this.styleIndex) != null && XPOICellFormatsContainer.getFormat(this.styleIndex).y() != ((XPOISheet)parent).getDefaultStyleIndex()) {
                    cell.c(XPOICellFormatsContainer.getFormat(this.styleIndex).y());
                }
                if (((XPOISheet)parent).j(n) != null && ((XPOISheet)parent).j(n).y() != ((XPOISheet)parent).getDefaultStyleIndex()) {
                    cell.c(((XPOISheet)parent).j(n).y());
                }
            }
            this.b(cell);
        }
        return cell;
    }

    /**
     * Reports 0 whatever cells exist.
     */
    @Override
    public final short getFirstCellNum() {
        return 0;
    }

    /**
     * Returns the stored span end, or 50 when none was read or set.
     */
    @Override
    public final int getLastCellNum() {
        return (this.lastCellNum == -1) ? 50 : this.lastCellNum;
    }

    @Override
    public final void setLastCellNum(final int lastCellNum) {
        this.lastCellNum = lastCellNum;
    }

    /**
     * Looks up zero-based column n under key n + 1. Any exception from the lookup is logged and
     * turned into null, so callers cannot tell a failed lookup from an absent cell.
     */
    @Override
    public final synchronized b_2 getCell(final int n) {
        XPOICell cell;
        try {
            cell = this.getById(Integer.valueOf(n + 1));
        }
        catch (Exception ex) {
            Logger2.error(ex);
            cell = null;
        }
        return (b_2)cell;
    }

    /**
     * Builds a cell for zero-based column n at this row's address and attaches the sheet's
     * workbook.
     */
    @Override
    public final b_2 createCell(final int n) {
        final XPOICell sgCell;
        (sgCell = new XPOICell(this, m_address, n + 1)).setWorkbook((WorkbookDocument)((XPOISheet)parent).getWorkbook());
        return (b_2)sgCell;
    }

    /**
     * Uses the stored height unless it is -1; in that case it uses the sheet default from
     * getDefaultHeight.
     */
    @Override
    public final int getHeight() {
        return (this.rowHeight != -1) ? this.rowHeight : ((int)this.getDefaultHeight());
    }

    @Override
    public final void setHeight(final int rowHeight) {
        // Values above DEFAULT_HEIGHT, 409.5 points, are capped at it.
        this.rowHeight = ((rowHeight > DEFAULT_HEIGHT) ? DEFAULT_HEIGHT : rowHeight);
    }

    /**
     * Sets the height directly, without the DEFAULT_HEIGHT cap that setHeight applies.
     */
    @Override
    public final void a(final short n) {
        this.rowHeight = n;
    }

    @Override
    public final boolean isCustomHeight() {
        return this.customHeight;
    }

    @Override
    public final d getRowStyle() {
        return XPOICellFormatsContainer.getFormat(this.styleIndex);
    }

    public final int getStyleIndex() {
        return this.styleIndex;
    }

    public final int getRowIndex() {
        return this.rowIndex;
    }

    @Override
    public final int getRowNum() {
        return this.rowIndex - 1;
    }

    /**
     * Takes a one-based value, matching getRowIndex; m_address and the sheet registration keep the
     * old address.
     */
    public final void setRowIndex(final int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * Builds a new list on each call, in the ascending order of the TreeSet, and skips entries
     * whose lookup yields null. For the cellIds entry 2, getCell(2) looks up key 3, which is the
     * key b stored the cell under.
     */
    @Override
    public final synchronized List<b_2> getCells() {
        synchronized (this.cellIds) {
            final List<b_2> list = new ArrayList<b_2>();
            for (final Integer n : this.cellIds) {
                final XPOICell cell;
                if ((cell = (XPOICell)this.getCell(n)) != null) {
                    list.add((b_2)cell);
                }
            }
            return list;
        }
    }

    /**
     * Throws IllegalStateException when the parent is not an XPOISheet, and also when no parent is
     * set yet.
     */
    @Override
    public final short getDefaultHeight() {
        if (!(this.getParent() instanceof XPOISheet)) {
            throw new IllegalStateException("XPOIRow has parent of class different from XPOISheet!!");
        }
        return ((XPOISheet)parent).getDefaultRowHeight();
    }

    /**
     * True when the customFormat attribute was present or setStyleIndex has run.
     */
    public final boolean isCustomFormat() {
        return this.customFormat;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    @Override
    public final void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Iterates a snapshot from getCells, so cells added or removed later do not affect an iterator
     * already handed out.
     */
    @Override
    public final synchronized Iterator<b_2> cellIterator() {
        synchronized (this.cellIds) {
            return this.getCells().iterator();
        }
    }

    @Override
    public final void setCustomHeight(final boolean customHeight) {
        this.customHeight = customHeight;
    }

    /**
     * Setting any style index also marks the row as custom-formatted.
     */
    @Override
    public final void setStyleIndex(final int styleIndex) {
        this.customFormat = true;
        this.styleIndex = styleIndex;
    }

    public final int getOutlineLevelRow() {
        return this.outlineLevelRow;
    }

    /**
     * Calls getSheet on each cell and ignores the result.
     */
    public final void updateCells() {
        final Iterator<b_2> iterator = this.getCells().iterator();
        while (iterator.hasNext()) {
            ((XPOICell)iterator.next()).getSheet();
        }
    }
}
