/*
 * Reads the table's column widths from gridCol children, in document order, into a growable int
 * array, and serves them by column index to the table and its cells.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TableGrid extends XSLFRoundtripContainer
{
    private int[] columnWidths = new int[4];
    /**
     * Number of widths actually stored; array slots beyond it are unused capacity.
     */
    private int columnWidthLength;

    public TableGrid(XmlPullParser xmlPullParserWrapper)
    {
        super(xmlPullParserWrapper);
    }

    @Override
    public final void onChildrenRead()
    {
        for (XPOIStubObject ch : this)
        {
            if (ch.getElementName().equals(DrawingMlNames.gridColName))
            {
                int width = Integer.parseInt(ch.getAttribute("w"));
                // Capacity grows by 4 when the array is full: reading a fifth column with capacity
                // 4 reallocates to 8 and copies the first four widths.
                if (columnWidths.length <= columnWidthLength)
                {
                    int[] newColumnWidths = new int[columnWidthLength + 4];
                    System.arraycopy(columnWidths, 0, newColumnWidths, 0, columnWidthLength);
                    columnWidths = newColumnWidths;
                }
                columnWidths[columnWidthLength++] = width;
            }
        }
    }

    /**
     * @param index    the column index
     * @return the width of the specified column
     */
    public final int getColumnWidth(int index)
    {
        // The index is checked against the stored count, not the array capacity, so spare slots
        // are never returned.
        if (index < 0 || index >= columnWidthLength)
            throw new IndexOutOfBoundsException();
        return columnWidths[index];
    }

    public final int getColumnCount()
    {
        return columnWidthLength;
    }
}
