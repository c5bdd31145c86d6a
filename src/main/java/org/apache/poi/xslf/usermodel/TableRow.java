/*
 * Represents a table row: it reads its height from the h attribute and numbers its cells by
 * position. The table later passes the row index down through setRowIndex.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TableRow extends XSLFRoundtripContainer
{
    private int height;
    private final ArrayList<TableCell> cells = new ArrayList<TableCell>();

    public TableRow(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    public final void onChildrenRead()
    {
        height = Integer.parseInt(getAttribute("h"));
        for (XPOIStubObject ch : this)
        {
            if (ch instanceof TableCell)
            {
                TableCell cell = (TableCell) ch;
                // The column index is the cell's position among this row's cells; it is set before
                // the add, so it starts at 0.
                cell.setColumnIndex(cells.size());
                cells.add(cell);
            }
        }
    }

    /**
     * Has an effect only after onChildrenRead has filled the cell list.
     */
    public final void setRowIndex(int rowIndex)
    {
        for (TableCell tableCell : cells)
        {
            tableCell.setRowIndex(rowIndex);
        }
    }

    public final java.util.List<TableCell> getCells()
    {
        // Returns the live list, so changes made by callers affect the row.
        return cells;
    }

    public final int getHeight()
    {
        return height;
    }
}
