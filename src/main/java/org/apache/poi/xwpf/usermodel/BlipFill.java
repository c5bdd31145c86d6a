/*
 * Holds a picture reference string, a second string and an optional crop rectangle, filled either
 * from parsed child objects in onChildrenRead or from a JSON stream in readFrom, and written back
 * by writeTo. The rectangle stays null until one of those readers or a side setter creates it.
 * Every side getter answers 0 while it is null, and writeTo records whether it exists as a flag,
 * so readFrom knows whether four side values follow.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class BlipFill extends XPOIStubObject
implements Persistent
{
    private static final long serialVersionUID = -8489761161596965311L;
    private String blipEmbed;
    /**
     * Assigned only by readFrom; onChildrenRead leaves it unchanged and no setter exists.
     */
    private String blipCstate;
    /**
     * Null means no crop was read or set; a side setter creates it with the other three sides at
     * 0.
     */
    private SourceRectangle2 srcRect;

    /** The source rectangle of the picture: the sides cropped, in thousandths of a percent. */
    static final class SourceRectangle2 {
        int left;
        int top;
        int right;
        int bottom;

        /**
         * Both arguments are ignored, so every side starts at 0.
         */
        SourceRectangle2(final BlipFill fill, final byte unused) {
        }
    }

    @Override
	public final void readFrom( JsonReader in ) throws IOException
    {
        this.blipEmbed = in.readString( "blipEmbed" );
        this.blipCstate = in.readString( "blipCstate" );
        // The flag mirrors the one writeTo writes, so the four sides are read only when a
        // rectangle was saved; when it is false srcRect keeps whatever value it already had.
        if ( in.readBoolean( "srcRect" ) )
        {
            srcRect = new SourceRectangle2( this, (byte) 0);
            srcRect.left = in.readInteger( "l" );
            srcRect.top = in.readInteger( "t" );
            srcRect.right = in.readInteger( "r" );
            srcRect.bottom = in.readInteger( "b" );
        }
    }

    @Override
	public final void writeTo( TagWriter tw ) throws IOException
    {

        tw.writeString( this.blipEmbed, "blipEmbed" );
        tw.writeString( this.blipCstate, "blipCstate" );
        // Writing the flag before the sides lets readFrom tell a missing rectangle from one whose
        // sides are all 0.
        tw.writeBoolean( srcRect != null, "srcRect" );
        if ( srcRect != null )
        {
            tw.writeInteger( srcRect.left, "l" );
            tw.writeInteger( srcRect.top, "t" );
            tw.writeInteger( srcRect.right, "r" );
            tw.writeInteger( srcRect.bottom, "b" );
        }
    }

    /**
     * The rectangle is created on demand, so setTop(500) on a fresh object leaves left, right and
     * bottom at 0 and makes writeTo save all four sides.
     */
    public final void setTop( int t )
    {
        if ( srcRect == null )
        {
            srcRect = new SourceRectangle2( this, (byte) 0);
        }
        srcRect.top = t;
    }

    public final int getTop()
    {
        // 0 is returned both when no rectangle exists and when this side is simply 0.
        return srcRect != null ? srcRect.top : 0;
    }

    public final void setBottom( int b )
    {
        if ( srcRect == null )
        {
            srcRect = new SourceRectangle2( this, (byte) 0);
        }
        srcRect.bottom = b;

    }

    public final int getBottom()
    {
        return srcRect != null ? srcRect.bottom : 0;
    }

    public final void setLeft( int l )
    {
        if ( srcRect == null )
        {
            srcRect = new SourceRectangle2( this, (byte) 0);
        }
        srcRect.left = l;
    }

    public final int getLeft()
    {
        return srcRect != null ? srcRect.left : 0;
    }

    public final void setRight( int r )
    {
        if ( srcRect == null )
        {
            srcRect = new SourceRectangle2( this, (byte) 0);
        }
        srcRect.right = r;
    }

    public final int getRight()
    {
        return srcRect != null ? srcRect.right : 0;
    }

    public BlipFill()
    {
        super();
    }

    public BlipFill( XmlPullParser parser )
    {
        super( parser );
    }

    @Override
    public final void onChildrenRead()
    {
        // When j yields an object for "blip", its h value for "embed" replaces blipEmbed, even
        // when that value is null.
        final XPOIStubObject blip = j( "blip" );
        if ( blip != null )
        {
            this.blipEmbed = blip.h( "embed" );
        }
        final XPOIStubObject srcRectXmlObj = j( "srcRect" );
        if ( srcRectXmlObj != null )
        {
            // A new rectangle replaces any earlier one; each side whose value is missing stays 0,
            // and non-numeric text makes Integer.parseInt throw NumberFormatException.
            this.srcRect = new SourceRectangle2( this , (byte) 0);
            String left = srcRectXmlObj.h( "l" );
            if ( left != null )
            {
                this.srcRect.left = Integer.parseInt( left );
            }

            String top = srcRectXmlObj.h( "t" );
            if ( top != null )
            {
                this.srcRect.top = Integer.parseInt( top );
            }

            String right = srcRectXmlObj.h( "r" );
            if ( right != null )
            {
                this.srcRect.right = Integer.parseInt( right );
            }

            String bottom = srcRectXmlObj.h( "b" );
            if ( bottom != null )
            {
                this.srcRect.bottom = Integer.parseInt( bottom );
            }
        }

    }

    public final void setBlipEmbed( String blipEmbed )
    {
        this.blipEmbed = blipEmbed;
    }

    public final String getBlipEmbed()
    {
        return this.blipEmbed;
    }

}
