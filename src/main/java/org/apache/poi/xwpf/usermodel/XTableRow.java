/*
 * Represents one table row as an ordered list of cells plus a single row-properties object. When
 * the row is built from XML, onChildrenRead sorts the parsed children into these two members.
 * copyRow makes a deep copy, and readFrom and writeTo save and restore both members as tagged
 * values.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XTableRow extends XPOIStubObject implements Persistent
{
    private ArrayList<XTableCell> cells = new ArrayList<XTableCell>();
    private TableRowProperties props = new TableRowProperties();

    @Override
    public Object clone()
    {
        // Delegates to copyRow, so it returns a deep copy, or null if cloning fails.
        return this.copyRow();
    }

    public XTableRow()
    {
        if (props == null)
        {
            props = new TableRowProperties();
        }
    }

    public XTableRow(TableRowProperties props)
    {
        this.props = props;
    }

    public XTableRow(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * Row height is kept in the properties' width-before value, while getRowFlags and setRowFlags
     * use the height value.
     */
    public final int getRowHeight()
    {
        return props.getWidthBefore();
    }

    public final void setRowHeight(int val)
    {
        props.setWidthBefore(val);
    }

    public final ArrayList<XTableCell> getCells()
    {
        return cells;
    }

    public final int getRowFlags()
    {
        // Returns -1 when no properties object is held.
        return props != null ? props.getHeight() : -1;
    }

    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();
        if (children != null)
        {
            // Cells are appended in document order after any already in the list. If several
            // row-properties children appear, the last one wins, and other child types are
            // ignored.
            for (XPOIStubObject child : children)
            {
                if (child instanceof XTableCell)
                {
                    cells.add((XTableCell) child);
                }
                else if (child instanceof TableRowProperties)
                {
                    this.props = (TableRowProperties) child;
                }
            }
        }
        reset();
    }

    public final void addCell(XTableCell cell)
    {
        cells.add(cell);
    }

    public final void setRowFlags(int rowFlags)
    {
        props.setHeight(rowFlags);
    }

    public final TableRowProperties getRowProperties()
    {
        return props;
    }

    public final void setRowProperties(TableRowProperties props)
    {
        this.props = props;
    }

    public final XTableRow copyRow()
    {
        XTableRow tableRow = null;
        try
        {
            tableRow = (XTableRow) super.clone();
            // deep copy of the cells and properties
            tableRow.cells = new ArrayList<XTableCell>();
            for (int i = 0; i < cells.size(); i++)
            {
                tableRow.cells.add(cells.get(i).copyCell());
            }
            tableRow.props = props.d();
        }
        catch (CloneNotSupportedException e)
        {
            // On failure the method returns null instead of throwing, and clone passes that null
            // on.
            e.printStackTrace();
            tableRow = null;
        }
        return tableRow;
    }

    @Override
    public final void readFrom(JsonReader jReader) throws IOException
    {
        props = (TableRowProperties) jReader.readTagged("props");
        XTableCell temp[] = (XTableCell[]) jReader.readTaggedArray("cells");
        // Arrays.asList gives a fixed-size list, so it is wrapped in a new ArrayList to let
        // addCell and onChildrenRead keep appending.
        cells = new ArrayList<XTableCell>(Arrays.asList(temp));
    }
    
    @Override
    public final void writeTo(TagWriter jWriter) throws IOException
    {
        // props is written before cells, the same order readFrom reads them in.
        jWriter.writeTagged(props, "props");
        jWriter.writeTaggedArray(cells.toArray(new XTableCell[cells.size()]), "cells");
    }
}
