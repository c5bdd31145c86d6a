/*
 * Holds a column layout: a count, spacing and separator flag for equal-width columns, an
 * equalWidth flag that may be unset, and a list of SingleColumn entries. Values come from string
 * attributes in a(XmlPullParser), entries from children in onChildrenRead, or everything from
 * readFrom. getEffectiveColumnCount and the per-column getters then choose between the list and
 * the equal-width numbers.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class ColumnDefinition extends XPOIStubObject
implements Persistent, Serializable
{

    private static final long serialVersionUID = 95297197008637140L;

    /**
     * Boxed so unset differs from false: getEffectiveColumnCount uses the list only when this is
     * explicitly false.
     */
    private Boolean equalWidth;

    private int numberOfEqualWidthColumns;

    private boolean drawLineBetweenColumns;

    private int spacingBetweenEqualWidthColumns;

    private ArrayList<SingleColumn> columns;

    public ColumnDefinition()
    {
        columns = new ArrayList<SingleColumn>();
    }

    @Override
	public final void readFrom( JsonReader in ) throws IOException
    {
        this.equalWidth = in.readBoolean( "equalWidth" );
        this.numberOfEqualWidthColumns = in.readInteger( "numberOfEqualWidthColumns" );
        this.drawLineBetweenColumns = in.readBoolean( "drawLineBetweenColumns" );
        this.spacingBetweenEqualWidthColumns = in.readInteger( "spacingBetweenEqualWidthColumns" );
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList to keep
        // addColumn working after a read.
        this.columns = new ArrayList<SingleColumn>( Arrays.asList( (SingleColumn[]) in.readTaggedArray( "columns" ) ) );
    }

    /**
     * A zero-length array makes toArray allocate a SingleColumn[] of the list's size, and sharing
     * one instance avoids a new empty array on every write.
     */
    private static final SingleColumn[] EMPTY_COLUMNS = new SingleColumn[0];

    @Override
	public final void writeTo( TagWriter tw ) throws IOException
    {
        tw.writeBoolean( this.equalWidth, "equalWidth" );
        tw.writeInteger( this.numberOfEqualWidthColumns, "numberOfEqualWidthColumns" );
        tw.writeBoolean( this.drawLineBetweenColumns, "drawLineBetweenColumns" );
        tw.writeInteger( this.spacingBetweenEqualWidthColumns, "spacingBetweenEqualWidthColumns" );
        tw.writeTaggedArray( columns.toArray( EMPTY_COLUMNS), "columns" );
    }
    
    @Override
	public final void a( XmlPullParser obj )
    {
        super.a( obj );
        // Each value is optional: an absent one leaves its field as it was, and numbers parse as
        // decimal.
        String tmp = h( "num" );
        if ( tmp != null )
        {
            this.numberOfEqualWidthColumns = Integer.parseInt( tmp );
        }
        tmp = h( "sep" );
        if ( tmp != null )
        {
            setDrawLineBetweenColumns( parseFlag( tmp ) );
        }
        tmp = h( "space" );
        if ( tmp != null )
        {
            this.spacingBetweenEqualWidthColumns = Integer.parseInt( tmp );
        }
        tmp = h( "equalWidth" );
        if ( tmp != null )
        {
            this.equalWidth = parseFlag( tmp );
        }

    }

    @Override
    public final void onChildrenRead()
    {
        // Only SingleColumn children are kept, in child order, appended after any columns already
        // in the list; a null children list adds nothing.
        if ( children != null )
        {
            for ( XPOIStubObject child : children )
            {
                if ( child instanceof SingleColumn )
                {
                    columns.add( (SingleColumn) child );
                }
            }
        }
    }

    private static boolean parseFlag( String tmp )
    {
        // Only "true" and "1" count; "on", "0" and any other text give false.
        return "true".equals( tmp ) || "1".equals( tmp );
    }

    public final Boolean getEqualWidth()
    {
        // true by default
        return equalWidth == null ? true : equalWidth;
    }

    public final void setEqualWidth( Boolean equalWidth )
    {
        this.equalWidth = equalWidth;
    }

    public final int getNumberOfEqualWidthColumns()
    {
        return numberOfEqualWidthColumns;
    }

    public final int getEffectiveColumnCount()
    {
        // Equal-width false with three columns gives 3, false with an empty list gives 1, and null
        // or true with numberOfEqualWidthColumns 2 gives 2 whatever the list holds.
        return equalWidth != null && !equalWidth ? ( columns.size() != 0 ? columns.size() : 1 ) : numberOfEqualWidthColumns;
    }

    public final void setNumberOfEqualWidthColumns( int numberOfEqualWidthColumns )
    {
        this.numberOfEqualWidthColumns = numberOfEqualWidthColumns;
    }

    public final Boolean getDrawLineBetweenColumns()
    {
        return drawLineBetweenColumns;
    }

    public final void setDrawLineBetweenColumns( Boolean drawLineBetweenColumns )
    {
        this.drawLineBetweenColumns = drawLineBetweenColumns;
    }

    public final int getSpacingBetweenEqualWidthColumns()
    {
        return spacingBetweenEqualWidthColumns;
    }

    public final void setSpacingBetweenEqualWidthColumns( int spacingBetweenEqualWidthColumns )
    {
        this.spacingBetweenEqualWidthColumns = spacingBetweenEqualWidthColumns;
    }

    public final int getColumnWidth( int column )
    {
        // The index must not be negative, or ArrayList.get throws; indexes past the end of the
        // list give width 0.
        return column < columns.size() ? columns.get( column ).c() : 0;
    }

    public final int getColumnSpacing( int column )
    {
        int width = spacingBetweenEqualWidthColumns;
        // Past the end of the list the spacing falls back to spacingBetweenEqualWidthColumns
        // instead of 0.
        return column < columns.size() ? columns.get( column ).d(): width;
    }

    public final ArrayList<SingleColumn> getColumns()
    {
        // Returns the list itself, so changes made through it affect this object.
        return columns;
    }

    public final void addColumn( SingleColumn sc )
    {
        columns.add( sc );
    }
}
