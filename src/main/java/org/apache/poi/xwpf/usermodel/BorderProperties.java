/*
 * Describes one border (style name, color, size, spacing, and frame, shadow and theme settings)
 * and converts it between four forms: string values parsed in onChildrenRead, the JSON stream
 * handled by readFrom and writeTo, and the BorderCode and BorderCode2000 types, taken by two
 * constructors and produced by toBorderCode and toBorderCode2000. Style names and numeric codes
 * are translated by styleFromCode and codeFromStyle. A null style and the names "none" and "nil"
 * take separate paths in the converters and carry no color or size into the codes built for them.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.BorderCode2000;

public class BorderProperties extends XPOIStubObject
implements Persistent
{
    private static final long serialVersionUID = -1880041921843406219L;
    /**
     * Set true by onChildrenRead for the color text "auto", or read from the stream by readFrom;
     * onChildrenRead never clears it, and neither converter reads it.
     */
    private boolean autoColor;
    /**
     * Holds the color as an int parsed from hexadecimal text; it keeps its previous value when the
     * text is "auto".
     */
    private int color;
    /**
     * Null and the names "none" and "nil" are distinct states: q() tests for null, o() for the two
     * names, and toBorderCode gives each its own branch.
     */
    private String style;
    private int size;
    private int space;
    private boolean frame;
    private boolean shadow;
    private String themeColor;
    private String themeShade;
    private String themeTint;

    /**
     * Takes the parent, the H() result as children and the attributes from an already parsed
     * object, then runs onChildrenRead at once to fill the fields from them.
     */
    public BorderProperties( final XPOIStubObject obj )
    {
        parent = obj.getParent();
        children = obj.H();
        attributes = obj.getAttributes();
        this.onChildrenRead();
    }

    /**
     * Leaves every field at its default: style null, color, size and space 0, flags false, theme
     * strings null.
     */
    public BorderProperties()
    {

    }

    @Override
    public final void readFrom( JsonReader in ) throws IOException
    {
        this.color = in.readInteger( "color" );
        this.autoColor = in.readBoolean( "autoColor" );
        this.style = in.readString( "style" );
        this.size = in.readInteger( "size" );
        this.space = in.readInteger( "space" );
        this.frame = in.readBoolean( "frame" );
        this.shadow = in.readBoolean( "shadow" );
        this.themeColor = in.readString( "themeColor" );
        this.themeShade = in.readString( "themeShade" );
        this.themeTint = in.readString( "themeTint" );
    }

    @Override
    public final void writeTo( TagWriter tw ) throws IOException
    {
        tw.writeInteger( color, "color" );
        tw.writeBoolean( this.autoColor, "autoColor" );
        tw.writeString( this.style, "style" );
        tw.writeInteger( this.size, "size" );
        tw.writeInteger( this.space, "space" );
        tw.writeBoolean( this.frame, "frame" );
        tw.writeBoolean( this.shadow, "shadow" );
        tw.writeString( this.themeColor, "themeColor" );
        tw.writeString( this.themeShade, "themeShade" );
        tw.writeString( this.themeTint, "themeTint" );
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    @Override
    public final void onChildrenRead()
    {
        // Each key is looked up through h; a null answer leaves the field as it was, so a fresh
        // object keeps 0, false or null for anything absent.
        String tmp = h( "val" );
        if ( tmp != null )
        {
            // Interning lets equal style names share one String instance.
            this.style = tmp.intern();
        }
        tmp = h( "sz" );
        if ( tmp != null )
        {
            // Size and space parse as decimal; text that is not a number makes Integer.parseInt
            // throw NumberFormatException.
            this.size = Integer.parseInt( tmp );
        }
        tmp = h( "space" );
        if ( tmp != null )
        {
            this.space = Integer.parseInt( tmp );
        }
        tmp = h( "color" );
        if ( tmp != null )
        {
            // "auto" only raises autoColor and leaves color unchanged, so the debug line logs
            // whatever color held before, 0 on a fresh object.
            if ( tmp.equals( "auto" ) )
            {
                this.autoColor = true;
                Logger2.debug( "autocolor = true; color = " + color );
            }
            else
            {
                // Radix 0x10 parses hexadecimal, so "808080" gives 8421504.
                this.color = Integer.parseInt( tmp, 0x10 );
            }
        }
        tmp = h( "frame" );
        // Only "true", "on" and "1" set the flag; any other value, such as "false", leaves it as
        // it was instead of clearing it.
        if ( tmp != null && (tmp.equals( "true" ) || tmp.equals( "on" ) || tmp.equals( "1" )) )
        {
            this.frame = true;
        }
        tmp = h( "shadow" );
        if ( tmp != null && (tmp.equals( "true" ) || tmp.equals( "on" ) || tmp.equals( "1" )) )
        {
            this.shadow = true;
        }
        tmp = h( "themeColor" );
        if ( tmp != null )
        {
            this.themeColor = tmp;
        }
        tmp = h( "themeShade" );
        if ( tmp != null )
        {
            this.themeShade = tmp;
        }
        tmp = h( "themeTint" );
        if ( tmp != null )
        {
            this.themeTint = tmp;
        }
        reset();
    }

    public final void setSize( int size )
    {
        this.size = size;
    }

    public final void setColor( int color )
    {
        this.color = color;
    }

    public final void setStyle( String style )
    {
        this.style = style;
    }

    public final boolean isAutoColor()
    {
        return autoColor;
    }

    public final int getColor()
    {
        return color;
    }

    public final boolean isFrame()
    {
        return frame;
    }

    public final boolean isShadow()
    {
        return shadow;
    }

    public final int getSpace()
    {
        return space;
    }

    public final int getSize()
    {
        return size;
    }

    public final String getThemeColor()
    {
        return themeColor;
    }

    public final String getThemeShade()
    {
        return themeShade;
    }

    public final String getThemeTint()
    {
        return themeTint;
    }

    public final String getStyle()
    {
        return style;
    }

    public BorderProperties( BorderCode code )
    {
        // The first two tests give style "nil" or null and leave color and size at 0; only the
        // last branch copies color, size and a style name from the code, with styleFromCode
        // turning unlisted codes into "single".
        if ( code.a() )
        {
            style = "nil";
        }
        else if ( code.g() )
        {
            style = null;
        }
        else
        {
            this.color = android.support.v4.content.a.a( code.f(), 0xFFFFFF );
            size = code.d();
            style = styleFromCode( code.e() );
        }
    }

    public BorderProperties( BorderCode2000 code )
    {
        // With one test: when code.d() is true style is null and color and size stay 0; otherwise
        // the color is taken unchanged, the size copied and the style mapped by styleFromCode.
        if ( code.d() )
        {
            style = null;
        }
        else
        {
            this.color = code.a();
            size = code.b();
            style = styleFromCode( code.c() );
        }
    }

    /**
     * Three outcomes: a null style builds a BorderCode and calls h() on it, "none" or "nil" builds
     * one and calls b(), and any other style builds one from size, the numeric style code and a
     * palette index; autoColor plays no part.
     */
    public final BorderCode toBorderCode()
    {
        BorderCode bde = null;
        if ( style == null )
        {
            bde = new BorderCode();
            bde.h();
        }
        else if ( o() )
        {
            bde = new BorderCode();
            bde.b();
        }
        else
        {
            // Maps the RGB color to a palette index (0 when not in the palette)
            final int raw = color;
            // Only exact matches count: a color of 32768 gives 11 and 8421504 gives 15, while a
            // near value such as 32769 matches no entry.
            short val = (short) (0 == raw ? 1
                    : 255 == raw ? 2
                    : 65535 == raw ? 3
                    : 65280 == raw ? 4
                    : 16711935 == raw ? 5
                    : 16711680 == raw ? 6
                    : 16776960 == raw ? 7
                    : 16777215 == raw ? 8
                    : 128 == raw ? 9
                    : 32896 == raw ? 10
                    : 32768 == raw ? 11
                    : 8388736 == raw ? 12
                    : 8388608 == raw ? 13
                    : 8421376 == raw ? 14
                    : 8421504 == raw ? 15
                    : 12632256 == raw ? 16
                    : 0);
            bde = new BorderCode( size, codeFromStyle( style ), val );
        }
        return bde;
    }

    /**
     * Unlike toBorderCode, a null style and "none" or "nil" take the same step, calling e() on a
     * new BorderCode2000; any other style passes color unchanged, with no palette lookup, together
     * with size and the style code.
     */
    public final BorderCode2000 toBorderCode2000()
    {
        BorderCode2000 bde = null;
        if ( style == null )
        {
            bde = new BorderCode2000();
            bde.e();
        }
        else if ( o() )
        {
            bde = new BorderCode2000();
            bde.e();
        }
        else
        {
            bde = new BorderCode2000();
            bde.a( color );
            bde.b( size );
            bde.c( codeFromStyle( style ) );
        }
        return bde;
    }

    public final boolean o()
    {
        // A null style gives false here, so o() and q() are never both true.
        return (style != null) && (style.equals( "none" ) || style.equals( "nil" ));
    }

    public final void p()
    {
        // Afterwards o() returns true and q() false, so toBorderCode takes its b() branch.
        style = "nil";
    }

    public final boolean q()
    {
        return (style == null);

    }

    /**
     * Code 0 gives null; codes 1 and 5 both give "single", and so does any code without a case,
     * such as 4, 28 or 100. Because codeFromStyle maps "single" back to 1, a code of 5 comes back
     * as 1 after a round trip.
     */
    private static String styleFromCode( int code )
    {
        String style = null;
        switch ( code )
        {
            case 0:
               style = null;
               break;
            case 1:
            case 5:
                style = "single";
                break;
            case 3:
                style =  "double";
                break;
            case 6:
                style =  "dotted";
                break;
            case 7:
                style =  "dashed";
                break;
            case 8:
                style =  "dotDash";
                break;
            case 9:
                style =  "dotDotDash";
                break;
            case 10:
                style =  "triple";
                break;
            case 11:
                style =  "thinThickSmallGap";
                break;
            case 12:
                style =  "thickThinSmallGap";
                break;
            case 13:
                style =  "thinThickThinSmallGap";
                break;
            case 14:
                style =  "thinThickMediumGap";
                break;
            case 15:
                style =  "thickThinMediumGap";
                break;
            case 16:
                style =  "thinThickThinMediumGap";
                break;
            case 17:
                style =  "thinThickLargeGap";
                break;
            case 18:
                style =  "thickThinLargeGap";
                break;
            case 19:
                style =  "thinThickThinLargeGap";
                break;
            case 20:
                style =  "wave";
                break;
            case 21:
                style =  "doubleWave";
                break;
            case 22:
                style =  "dashSmallGap";
                break;
            case 23:
                style =  "dashDotStroked";
                break;
            case 24:
                style =  "threeDEmboss";
                break;
            case 25:
                style =  "threeDEngrave";
                break;
            case 26:
                style =  "outset";
                break;
            case 27:
                style =  "inset";
                break;
            case 64:
                style =  "apples";
                break;
            case 65:
                style =  "archedScallops";
                break;
            case 66:
                style =  "babyPacifier";
                break;
            case 67:
                style =  "babyRattle";
                break;
            case 68:
                style =  "balloons3Colors";
                break;
            case 69:
                style =  "balloonsHotAir";
                break;
            case 70:
                style =  "basicBlackDashes";
                break;
            case 71:
                style =  "basicBlackDots";
                break;
            case 72:
                style =  "basicBlackSquares";
                break;
            case 73:
                style =  "basicThinLines";
                break;
            case 74:
                style =  "basicWhiteDashes";
                break;
            case 75:
                style =  "basicWhiteDots";
                break;
            case 76:
                style =  "basicWhiteSquares";
                break;
            case 77:
                style =  "basicWideInline";
                break;
            case 78:
                style =  "basicWideMidline";
                break;
            case 79:
                style =  "basicWideOutline";
                break;
            case 80:
                style =  "bats";
                break;
            case 81:
                style =  "birds";
                break;
            case 82:
                style =  "birdsFlight";
                break;
            default:
                style =  "single";
        }
        return style;
    }

    /**
     * Inverts styleFromCode for every named style; null, "none" and "nil" give 0, and any unlisted
     * name, such as "thick", gives 1, the same code as "single".
     */
    private static int codeFromStyle( String style )
    {
        return (style == null) || style.equals( "none" ) || style.equals( "nil" ) ? 0
                : style.equals( "single" ) ? 1
                : style.equals( "double" ) ? 3
                : style.equals( "dotted" ) ? 6
                : style.equals( "dashed" ) ? 7
                : style.equals( "dotDash" ) ? 8
                : style.equals( "dotDotDash" ) ? 9
                : style.equals( "triple" ) ? 10
                : style.equals( "thinThickSmallGap" ) ? 11
                : style.equals( "thickThinSmallGap" ) ? 12
                : style.equals( "thinThickThinSmallGap" ) ? 13
                : style.equals( "thinThickMediumGap" ) ? 14
                : style.equals( "thickThinMediumGap" ) ? 15
                : style.equals( "thinThickThinMediumGap" ) ? 16
                : style.equals( "thinThickLargeGap" ) ? 17
                : style.equals( "thickThinLargeGap" ) ? 18
                : style.equals( "thinThickThinLargeGap" ) ? 19
                : style.equals( "wave" ) ? 20
                : style.equals( "doubleWave" ) ? 21
                : style.equals( "dashSmallGap" ) ? 22
                : style.equals( "dashDotStroked" ) ? 23
                : style.equals( "threeDEmboss" ) ? 24
                : style.equals( "threeDEngrave" ) ? 25
                : style.equals( "outset" ) ? 26
                : style.equals( "inset" ) ? 27
                : style.equals( "apples" ) ? 64
                : style.equals( "archedScallops" ) ? 65
                : style.equals( "babyPacifier" ) ? 66
                : style.equals( "babyRattle" ) ? 67
                : style.equals( "balloons3Colors" ) ? 68
                : style.equals( "balloonsHotAir" ) ? 69
                : style.equals( "basicBlackDashes" ) ? 70
                : style.equals( "basicBlackDots" ) ? 71
                : style.equals( "basicBlackSquares" ) ? 72
                : style.equals( "basicThinLines" ) ? 73
                : style.equals( "basicWhiteDashes" ) ? 74
                : style.equals( "basicWhiteDots" ) ? 75
                : style.equals( "basicWhiteSquares" ) ? 76
                : style.equals( "basicWideInline" ) ? 77
                : style.equals( "basicWideMidline" ) ? 78
                : style.equals( "basicWideOutline" ) ? 79
                : style.equals( "bats" ) ? 80
                : style.equals( "birds" ) ? 81
                : style.equals( "birdsFlight" ) ? 82
                : 1;
    }

}
