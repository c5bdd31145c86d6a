/*
 * Models a DrawingML table. Once its children are parsed, it collects its grid, rows and
 * properties and records the enclosing GraphicFrame found by walking up the parent chain.
 * Positions flow downward: each row is numbered in document order and passes that number to its
 * cells, while cells read column widths back from the grid through this class. getCellStyleOption
 * builds a per-cell style by layering the table style's special-region, banded and whole-table
 * options. Methods that reach the presentation, theme or table style go through the frame, so they
 * need a GraphicFrame ancestor to have been found.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.TableProperties;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.TableStyle$TableStyleOption;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents a DrawingML table object.
 */
public class Table extends XSLFRoundtripContainer
{
    /**
     * Enclosing GraphicFrame; stays null when no ancestor is one.
     */
    private GraphicFrame frame;
    private TableGrid grid;
    /**
     * Rows in document order; a row's position here is the row index handed to its cells.
     */
    private final ArrayList<TableRow> rows = new ArrayList<TableRow>();
    private TableProperties properties;

    public Table(XmlPullParser xmlPullParserWrapper)
    {
        super(xmlPullParserWrapper);
    }

    @Override
    public final void onChildrenRead()
    {
        // Walks parents until a GraphicFrame or the root is reached, so any number of intermediate
        // containers may sit between the table and its frame.
        XPOIStubObject p = getParent();
        while (!(p instanceof GraphicFrame) && p != null)
        {
            p = p.getParent();
        }
        if (p != null)
            frame = (GraphicFrame) p;

        for (XPOIStubObject ch : this)
        {
            if (ch instanceof TableGrid)
            {
                grid = (TableGrid) ch;
            }
            else if (ch instanceof TableRow)
            {
                TableRow row = (TableRow) ch;
                // The index is set before the add, so rows.size() equals this row's 0-based
                // position. The row forwards the index to its cells, so its cells must already
                // have been collected for any of them to receive it.
                row.setRowIndex(rows.size());
                rows.add(row);
            }
            else if (ch instanceof TableProperties)
            {
                properties = (TableProperties) ch;
            }
        }
    }

    /**
     * @return the number of columns in this table
     */
    public final int getColumnCount()
    {
        // Delegates to the grid, so a TableGrid child is required; the cell counts of the rows
        // play no part.
        return grid.getColumnCount();
    }

    /**
     * @param columnIndex column index
     * @return width of the specified column
     */
    public final int getColumnWidth(int columnIndex)
    {
        return grid.getColumnWidth(columnIndex);
    }

    /**
     * @param rowIndex row index (0-based)
     * @return the specified row
     */
    public final TableRow getRow(int rowIndex)
    {
        return rows.get(rowIndex);
    }

    /**
     * @return number of rows
     */
    public final int getRowCount()
    {
        return rows.size();
    }

    /**
     * @param rowIndex row index (0-based)
     * @return height of the specified row
     */
    public final int getRowHeight(int rowIndex)
    {
        return rows.get(rowIndex).getHeight();
    }

    /**
     * @return  Background fill style of this table
     */
    public final Fill getFill()
    {
        return properties.getFill();
    }

    public final Presentation getPresentation()
    {
        return frame.getPresentation();
    }

    public final TableStyle getTableStyle()
    {
        String styleId = properties.getTableStyleId();
        // The style id from the table properties is resolved against the presentation;
        // TableCell.initTableStyle skips styling when this returns null.
        return frame.getPresentation().getTableStyle(styleId);
    }

    public final TableStyle$TableStyleOption getCellStyleOption(TableStyle style, int rowInteger,
                                                     int colInteger)
    {
        // At most one special-region option is chosen, with precedence first row, first column,
        // last row, last column. For example, the top-left cell with both firstRow and firstCol
        // set takes only the first-row option.
        TableStyle$TableStyleOption style1 = null;

        if (rowInteger == 0 && properties.isFirstRow())
        {
            style1 = style.getFirstRow();
        }
        else if (colInteger == 0 && properties.isFirstCol())
        {
            style1 = style.getFirstCol();
        }
        else if (rowInteger == rows.size() - 1 && properties.isLastRow())
        {
            style1 = style.getLastRow();
        }
        else if (colInteger == grid.getColumnCount() - 1 && properties.isLastCol())
        {
            style1 = style.getLastCol();
        }

        TableStyle$TableStyleOption style2 = null;

        // With firstRow set, horizontal banding counts rows after the header: rows 1, 2, 3 give
        // checkRow 0, 1, 2 and so band1H, band2H, band1H. Row 0 gives -1, whose low bit is 1, so
        // it gets band2H, which only fills gaps left by the first-row option.
        if (properties.isBandRow())
        {
            int checkRow = rowInteger;
            if (properties.isFirstRow())
                checkRow--;

            if ((checkRow & 1) == 0)
                style2 = style.getBand1H();
            else
                style2 = style.getBand2H();

        }

        TableStyle$TableStyleOption style3 = null;

        // Vertical banding uses the same even/odd scheme on columns, shifted by one when firstCol
        // is set.
        if (properties.isBandCol())
        {
            int checkCol = colInteger;
            if (properties.isFirstCol())
                checkCol--;
            if ((checkCol & 1) == 0)
                style3 = style.getBand1V();
            else
                style3 = style.getBand2V();

        }

        TableStyle$TableStyleOption wholeTable = style.getWholeTbl();

        // start from a copy so the shared style options are not modified
        TableStyle$TableStyleOption resultStyleOption = mergeStyleOptions(null, style1);

        // Merge order sets precedence because a field that is already filled is kept. The region
        // option beats horizontal bands, which beat vertical bands, which beat the whole-table
        // option.
        resultStyleOption = mergeStyleOptions(resultStyleOption, style2);

        resultStyleOption = mergeStyleOptions(resultStyleOption, style3);

        resultStyleOption = mergeStyleOptions(resultStyleOption, wholeTable);

        return resultStyleOption;
    }

    /**
     * Copies into style1 only the fields it lacks. A null style1 is replaced by a new
     * TableStyle$TableStyleOption built from style2. Writes therefore only go to objects created here, never
     * to the style's own options.
     */
    private static TableStyle$TableStyleOption mergeStyleOptions(TableStyle$TableStyleOption style1,
                                                      TableStyle$TableStyleOption style2)
    {
        if (style2 == null)
            return style1;

        if (style1 == null)
        {
            style1 = new TableStyle$TableStyleOption(style2);
            return style1;
        }

        if (style1.getBold() == null && style2.getBold() != null)
            style1.setBold(style2.getBold());

        if (style1.getItalic() == null && style2.getItalic() != null)
            style1.setItalic(style2.getItalic());


        if (style1.getFill() == null && style2.getFill() != null)
            style1.setFill(style2.getFill());

        // Lines and line references are tested with isEmpty checks rather than for null, so an
        // empty value on a higher layer still lets a lower layer's value through.
        if (style1.isEmptyLines() && !style2.isEmptyLines())
            style1.setLines(style2.getLines());

        if (style1.isEmptyLineRefs() && !style2.isEmptyLineRefs())
            style1.setLineRefs(style2.getLineRefs());

        if (style1.getTextColor() == null && style2.getTextColor() != null)
            style1.setTextColor(style2.getTextColor());

        if (style1.getTextFontReference() == null && style2.getTextFontReference() != null)
            style1.setTextFontReference(style2.getTextFontReference());

        return style1;
    }

    public final Theme getTheme()
    {
        // The theme comes from the slide that owns the frame.
        return frame.getAbstractSlide().getTheme();
    }

    /**
     * @return  the GraphicFrame containing this Table instance
     */
    public final Frame getFrame()
    {
        return frame;
    }

    /**
     * @return the table properties element
     */
    public final TableProperties getProperties()
    {
        return properties;
    }

    /**
     * @return Overall table width
     */
    public final int getWidth()
    {
        // The result is the sum of the first row's spanned cell widths, in the grid's units, and 0
        // when there are no rows. Each cell needs its column index set, or getSpannedWidth throws
        // IllegalStateException.
        int width = 0;
        if (rows.size() != 0)
        {
            for (TableCell cell : this.getRow(0).getCells())
            {
                width += cell.getSpannedWidth();
            }
        }
        return width;
    }
}
