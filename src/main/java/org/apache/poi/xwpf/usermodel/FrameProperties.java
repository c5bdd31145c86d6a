/*
 * Holds frame settings (anchoring, drop cap, size, spacing, wrap, position and alignment), parsing
 * them from string values in onChildrenRead and keeping them in a JSON stream through readFrom and
 * writeTo. Text values are stored as found and numbers parse as decimal. An absent value leaves
 * its field as it was, which is 0, false or null on a fresh object.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;

public class FrameProperties extends XPOIStubObject
implements Persistent
{

    private static final long serialVersionUID = 8216302365773186363L;

    private boolean anchorLock;

    private String dropCap;

    private String hAnchor;

    private int height;

    private String hRule;

    private int hSpace;

    private int lines;

    private String vAnchor;

    private int vSpace;

    private int width;

    private String wrap;

    private int x;

    private int y;

    private String xAlign;

    private String yAlign;

    @Override
    public final void onChildrenRead()
    {
        String tmp = h( "anchorLock" );
        if ( tmp != null )
        {
            // Any present value other than "true", "on" or "1", such as "false", sets anchorLock
            // to false rather than leaving it unchanged.
            anchorLock = tmp == null || tmp.equals( "true" ) || tmp.equals( "on" ) || tmp.equals( "1" );
        }
        tmp = h( "dropCap" );
        if ( tmp != null )
        {
            this.dropCap = tmp;
        }
        // The keys "h" and "w" feed height and width, while readFrom and writeTo store them under
        // "height" and "width".
        tmp = h( "h" );
        if ( tmp != null )
        {
            // Integer.parseInt throws NumberFormatException for non-numeric text here and for
            // hSpace, lines, vSpace, w, x and y; fields parsed before the failure keep their new
            // values.
            this.height = Integer.parseInt( tmp );
        }
        tmp = h( "hAnchor" );
        if ( tmp != null )
        {
            this.hAnchor = tmp;
        }
        tmp = h( "hRule" );
        if ( tmp != null )
        {
            this.hRule = tmp;
        }
        tmp = h( "hSpace" );
        if ( tmp != null )
        {
            this.hSpace = Integer.parseInt( tmp );
        }
        tmp = h( "lines" );
        if ( tmp != null )
        {
            this.lines = Integer.parseInt( tmp );
        }
        tmp = h( "vAnchor" );
        if ( tmp != null )
        {
            this.vAnchor = tmp;
        }
        tmp = h( "vSpace" );
        if ( tmp != null )
        {
            this.vSpace = Integer.parseInt( tmp );
        }
        tmp = h( "w" );
        if ( tmp != null )
        {
            this.width = Integer.parseInt( tmp );
        }
        tmp = h( "wrap" );
        if ( tmp != null )
        {
            this.wrap = tmp;
        }
        // x and y hold the numbers as given; xAlign and yAlign are parsed too, so both pairs can
        // be stored and nothing here chooses between them.
        tmp = h( "x" );
        if ( tmp != null )
        {
            this.x = Integer.parseInt( tmp );
        }
        tmp = h( "y" );
        if ( tmp != null )
        {
            this.y = Integer.parseInt( tmp );
        }
        tmp = h( "xAlign" );
        if ( tmp != null )
        {
            this.xAlign = tmp;
        }
        tmp = h( "yAlign" );
        if ( tmp != null )
        {
            this.yAlign = tmp;
        }

        reset();

    }

    @Override
    public final void readFrom( JsonReader in ) throws IOException
    {
        // Reads the same fifteen keys writeTo writes, replacing every field, including any that an
        // earlier onChildrenRead set.
        this.anchorLock = in.readBoolean( "anchorLock" );
        this.dropCap = in.readString( "dropCap" );
        this.height = in.readInteger( "height" );
        this.hAnchor = in.readString( "hAnchor" );
        this.hRule = in.readString( "hRule" );
        this.hSpace = in.readInteger( "hSpace" );
        this.lines = in.readInteger( "lines" );
        this.vAnchor = in.readString( "vAnchor" );
        this.vSpace = in.readInteger( "vSpace" );
        this.width = in.readInteger( "width" );
        this.wrap = in.readString( "wrap" );
        this.x = in.readInteger( "x" );
        this.y = in.readInteger( "y" );
        this.xAlign = in.readString( "xAlign" );
        this.yAlign = in.readString( "yAlign" );
    }

    @Override
    public final void writeTo( TagWriter tw ) throws IOException
    {
        tw.writeBoolean( this.anchorLock, "anchorLock" );
        tw.writeString( this.dropCap, "dropCap" );
        tw.writeInteger( this.height, "height" );
        tw.writeString( this.hAnchor, "hAnchor" );
        tw.writeString( this.hRule, "hRule" );
        tw.writeInteger( this.hSpace, "hSpace" );
        tw.writeInteger( this.lines, "lines" );
        tw.writeString( this.vAnchor, "vAnchor" );
        tw.writeInteger( this.vSpace, "vSpace" );
        tw.writeInteger( this.width, "width" );
        tw.writeString( this.wrap, "wrap" );
        tw.writeInteger( this.x, "x" );
        tw.writeInteger( this.y, "y" );
        tw.writeString( this.xAlign, "xAlign" );
        tw.writeString( this.yAlign, "yAlign" );
    }

    public final boolean isAnchorLock()
    {
        return anchorLock;
    }

    public final String getDropCap()
    {
        return dropCap;
    }

    public final String getHAnchor()
    {
        return hAnchor;
    }

    public final int getHeight()
    {
        // 0 when no "h" value was parsed and nothing was read from a stream.
        return height;
    }

    public final String getHRule()
    {
        return hRule;
    }

    public final int getHSpace()
    {
        return hSpace;
    }

    public final int getLines()
    {
        return lines;
    }

    public final String getVAnchor()
    {
        return vAnchor;
    }

    public final int getVSpace()
    {
        return vSpace;
    }

    public final int getWidth()
    {
        return width;
    }

    public final String getWrap()
    {
        return wrap;
    }

    public final int getX()
    {
        return x;
    }

    public final String getXAlign()
    {
        return xAlign;
    }

    public final int getY()
    {
        return y;
    }

    public final String getYAlign()
    {
        return yAlign;
    }

}
