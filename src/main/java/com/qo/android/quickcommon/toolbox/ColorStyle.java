/*
 * Value object for a color with hue, saturation, value and alpha, plus a name and an index. The
 * copy constructor shares the names and values arrays with its source. equals and hashCode use the
 * same six fields and ignore both arrays, so equal styles always hash alike.
 */
package com.qo.android.quickcommon.toolbox;

public final class ColorStyle
{
    public int hue;

    public int saturation;

    public int value;

    public int alpha;

    private String name;

    private int index;

    private String[] names;

    private int[] values;

    public ColorStyle( ColorStyle styleToCopy)
    {
        this.hue = styleToCopy.hue;

        this.saturation = styleToCopy.saturation;

        this.value = styleToCopy.value;

        this.alpha = styleToCopy.alpha;

        this.name = styleToCopy.name;

        this.index = styleToCopy.index;

        this.names = styleToCopy.names;

        this.values = styleToCopy.values;

    }

    public ColorStyle()
    {
        super();
    }

    

    @Override
    public final boolean equals( Object that )
    {
        if ( this == that )
        {
            return true;
        }
        if ( that == null || getClass() != that.getClass() )
        {
            return false;
        }

        ColorStyle thatColorStyle = (ColorStyle) that;
        // Names are compared null-safely: two null names match, while a null and a non-null name
        // do not.
        if ( hue != thatColorStyle.hue || saturation != thatColorStyle.saturation 
                || index != thatColorStyle.index
                || alpha != thatColorStyle.alpha || value != thatColorStyle.value
                || ( name != null ? !name.equals( thatColorStyle.name ) : thatColorStyle.name != null ) )
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // Example with hue 1, saturation 2, value 3, alpha 4, a null name and index 0: the steps
        // give 1, 33, 1026, 31810, 986110 and 30569410. Larger inputs wrap silently on int
        // overflow.
        int result = hue;
        result = 31 * result + saturation;
        result = 31 * result + value;
        result = 31 * result + alpha;
        result = 31 * result + ( name != null ? name.hashCode() : 0 );
        result = 31 * result + index;

        return result;
    }
}
