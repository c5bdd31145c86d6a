/*
 * Holds a red, green, blue triple with value equality, so equal palette colors collapse to one
 * entry in a HashSet.
 */
package com.qo.android.quicksheet.utils;

// RGB triple used as a set key when collecting palette colors.
final class RgbKey
{
    final short red;
    final short green;
    final short blue;

    RgbKey(short r, short g, short b)
    {
        red = r;
        green = g;
        blue = b;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (!(obj instanceof RgbKey))
        {
            return false;
        }
        else
        {
            RgbKey other = (RgbKey) obj;
            return blue == other.blue && green == other.green && red == other.red;
        }
    }

    @Override
    public final int hashCode()
    {
        // Consistent with equals; e.g. (1, 2, 3) gives 31 * 33 + 3 = 1026.
        return 31 * (31 * red + green) + blue;
    }
}
