/*
 * Static helpers that format a packed color int as six uppercase hex digits and replace control
 * characters in text with \x escapes.
 */
package org.apache.poi.xwpf.util;

import java.util.Formatter;

public final class ColorUtils
{

    public static String toHexColor(int color, boolean swap)
    {
        int r = (color & 0xff);
        int g = (color & 0xff00) >> 8;
        int b = (color & 0xff0000) >> 16;

        // Example: color 0x00332211 gives r=0x11, g=0x22, b=0x33; with swap false r and b trade
        // places and the result is "332211", with swap true it is "112233". Bits above the low 24
        // are ignored.
        if (!swap)
        {
            int a = r;
            r = b;
            b = a;
        }

        String colorString = toHexByte(r);
        colorString += toHexByte(g);
        colorString += toHexByte(b);
        return colorString;
    }

    private static String toHexByte(int b)
    {
        StringBuffer sb = new StringBuffer();
        Formatter f = new Formatter(sb);
        f.format("%x", Integer.valueOf(b));
        String hbyte = sb.toString().toUpperCase();
        // Masked inputs are 0 to 255, so the hex form has one or two digits; one digit is padded,
        // e.g. 10 becomes "0A".
        if (hbyte.length() == 1)
        {
            hbyte = "0" + hbyte;
        }
        return hbyte;
    }

    public static StringBuilder escapeControlChars(CharSequence str)
    {
        StringBuilder result = new StringBuilder(str.length());

        for (int i = 0; i < str.length(); i++)
        {
            if (str.charAt(i) < 0x20)
            {
                String hexString = Integer.toHexString(str.charAt(i));
                result.append("\\x");

                // Pads to four hex digits, e.g. a newline (0x0A) becomes \x000a; characters at
                // 0x20 or above pass through unchanged.
                for (int j = 0; j < 4 - hexString.length(); j++)
                {
                    result.append("0");
                }

                result.append(hexString);
            }
            else
            {
                result.append(str.charAt(i));
            }
        }

        return result;
    }

    public static final char EMPTY_CHARS[] = new char[0];
}
