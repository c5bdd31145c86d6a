/*
 * Holds a color that may be set as an indexed, RGB or theme color, with an optional tint and an
 * auto flag, and works out its channel values on demand. Each constructor either fills the
 * eight-digit hex string rgb and its parsed alpha, red, green and blue ints, or stores an index or
 * theme number. It sets the three mode flags so that at most one is true. b() resolves the current
 * mode into the shared triplet array and then applies tint. getRed, getGreen, getBlue, c() and d()
 * all go through b(), so each of them can overwrite triplet and alpha. The setters rewrite one hex
 * pair of rgb and the matching int, and triplet catches up on the next b() call.
 */
package org.apache.poi.xssf.usermodel;

import java.util.Arrays;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.g;

/**
 * A color given as an indexed, RGB or theme color, with an optional tint.
 */
public class XPOIColor extends XPOIStubObject implements g{
    /**
     * Mode flags; b() tests them in the order indexed, RGB, theme, and when none is set it leaves
     * triplet as it is.
     */
    private boolean colorIsIndexed = false;
    private boolean colorIsRGB = false;
    private boolean colorIsTheme = false;
    /**
     * When true, b() hands back triplet untouched, skipping both the mode lookup and the tint.
     */
    private boolean autoColor;
    /**
     * Alpha, red, green, blue as hex pairs at offsets 0, 2, 4 and 6; the setters cut the string at
     * exactly those offsets.
     */
    private String rgb = "FF000000";
    /**
     * Ints parsed from or written into rgb; alpha is also overwritten by b() for indexed and theme
     * colors, by c() for auto colors and by d() for indexed colors.
     */
    private int alpha, red,
                green,
                blue, indexed, theme;
    /**
     * Zero means no tint; a negative value pulls the third hsl part toward 0 and a positive one
     * toward 255 in b().
     */
    private double tint;
    /**
     * b() returns this array itself, so a caller's reference sees later rewrites, until the tint
     * step stores the array returned by a.a in its place.
     */
    private short[] triplet = {0, 0, 0};
    /**
     * Scratch space for the tint step in b(); it is also compared in equals and mixed into
     * hashCode.
     */
    private double[] hsl = new double[3];
    public XPOIColor() {
        super();
    }

    public XPOIColor(double hue, double saturation, double luminance) {
        // The three shorts from a.a become red, green, blue behind a fixed FF alpha, each written
        // as two lowercase hex digits, e.g. (10, 200, 255) gives FF0ac8ff.
        short[] s = android.support.v4.content.a.a(hue, saturation, luminance);
        colorIsIndexed = false;
        colorIsRGB = true;
        colorIsTheme = false;
        String red, green,
                blue;
        // Values below 16 give a single hex digit, so a leading zero keeps every pair two
        // characters wide, as the setters' substring offsets need.
        if (s[0] < 16) {
            String valueOf = String.valueOf(Integer.toHexString(s[0]));
            red = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else red = Integer.toHexString(s[0]);
        if (s[1] < 16) {
            String valueOf = String.valueOf(Integer.toHexString(s[1]));
            green = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else green = Integer.toHexString(s[1]);
        if (s[2] < 16) {
            String valueOf = String.valueOf(Integer.toHexString(s[2]));
            blue = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else blue = Integer.toHexString(s[2]);
        String valueOf = String.valueOf(String.valueOf(red));
        String valueOf2 = String.valueOf(String.valueOf(green));
        String valueOf3 = String.valueOf(String.valueOf(blue));
        int length = valueOf.length();
        this.rgb = new StringBuilder(length + 2 + valueOf2.length() + valueOf3.length()).append("FF").append(valueOf).append(valueOf2).append(valueOf3).toString();
        // Alpha 255 matches the FF prefix written into rgb above.
        this.alpha = 255;
        this.red = s[0];
        this.green = s[1];
        this.blue = s[2];
        // triplet is filled now so it holds the channels even before any b() call.
        this.triplet[0] = s[0];
        this.triplet[1] = s[1];
        this.triplet[2] = s[2];
    }

    public XPOIColor(String str) {
        // The string is left-padded with zeros to eight digits, e.g. FF0000 becomes 00FF0000,
        // giving alpha 0 and red 255; longer strings are not trimmed and only their first eight
        // characters are parsed, and non-hex digits throw NumberFormatException.
        this.rgb = padRgb(str);
        this.colorIsIndexed = false;
        this.colorIsRGB = true;
        this.colorIsTheme = false;
        this.alpha = Integer.parseInt(this.rgb.substring(0, 2), 16);
        this.red = Integer.parseInt(this.rgb.substring(2, 4), 16);
        this.green = Integer.parseInt(this.rgb.substring(4, 6), 16);
        this.blue = Integer.parseInt(this.rgb.substring(6, 8), 16);
    }
    
    /**
     * Initializes the color from the attributes of the given element.
     *
     * @param obj
     */
    public XPOIColor(XPOIStubObject obj) {
        // Attributes are read in the order auto, indexed, rgb, theme, tint, and each mode
        // attribute resets all three flags. With both indexed and theme present, the color ends up
        // as a theme color, yet the indexed number stays stored and still counts in equals.
        String auto = obj.h("auto");
        if ( auto != null ) {
            // auto may be "true", "false" or an integer string.
            this.autoColor = "true".equals(auto) || (!"false".equals(auto) && Integer.parseInt(auto) != 0);
        }
        
        String indexed = obj.h("indexed");
        if ( indexed != null ) {
            this.indexed = Integer.parseInt(indexed);
            this.colorIsIndexed = true;
            this.colorIsRGB = false;
            this.colorIsTheme = false;
        }
        
        String rgb = obj.h("rgb");
        if ( rgb != null ) {
            // Same padding and parsing as the string constructor; a non-hex value throws
            // NumberFormatException out of this constructor.
            this.rgb = padRgb(rgb);
            this.colorIsIndexed = false;
            this.colorIsRGB = true;
            this.colorIsTheme = false;
            this.alpha = Integer.parseInt(this.rgb.substring(0, 2), 16);
            this.red = Integer.parseInt(this.rgb.substring(2, 4), 16);
            this.green = Integer.parseInt(this.rgb.substring(4, 6), 16);
            this.blue = Integer.parseInt(this.rgb.substring(6, 8), 16);
        }
        
        String theme = obj.h("theme");
        if ( theme != null ) {
            this.theme = Integer.parseInt(theme);
            this.colorIsIndexed = false;
            this.colorIsRGB = false;
            this.colorIsTheme = true;
        }
        
        String tint = obj.h("tint");
        if ( tint != null ) {
            // An absent tint stays 0.0, which b() treats as no tint.
            this.tint = Double.parseDouble(tint);
        }
    }

    /**
     * Create a new <code>XPOIColor</code> from alpha, red, green and blue.
     */
    public XPOIColor(short a, short r, short g, short b) {
        super();
        // Unlike the hue constructor, alpha comes from a and forms the first hex pair, e.g. (128,
        // 255, 0, 0) gives 80ff0000.
        this.colorIsIndexed = false;
        this.colorIsRGB = true;
        this.colorIsTheme = false;
        String alpha = null, red,
                green,
                blue;
        if (a < 16) {
            String valueOf = String.valueOf(Integer.toHexString(a));
            alpha = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else alpha = Integer.toHexString(a);
        if (r < 16) {
            String valueOf = String.valueOf(Integer.toHexString(r));
            red = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else red = Integer.toHexString(r);
        if (g < 16) {
            String valueOf = String.valueOf(Integer.toHexString(g));
            green = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else green = Integer.toHexString(g);
        if (b < 16) {
            String valueOf = String.valueOf(Integer.toHexString(b));
            blue = (valueOf.length() != 0) ? "0".concat(valueOf) : new String("0");
        }
        else blue = Integer.toHexString(b);
        String valueOf = String.valueOf(String.valueOf(alpha));
        String valueOf2 = String.valueOf(String.valueOf(red));
        String valueOf3 = String.valueOf(String.valueOf(green));
        String valueOf4 = String.valueOf(String.valueOf(blue));
        int length = valueOf.length() + 0;
        this.rgb = new StringBuilder(length + valueOf2.length() + valueOf3.length() + valueOf4.length()).append(valueOf).append(valueOf2).append(valueOf3).append(valueOf4).toString();
        this.alpha = a;
        this.red = r;
        this.green = g;
        this.blue = b;
        this.triplet[0] = (short)this.red;
        this.triplet[1] = (short)this.green;
        this.triplet[2] = (short)this.blue;
    }

    /**
     * Get the color index
     */
    public final short getIndex() {
        // A non-indexed color is looked up from rgb through XPOIMRUColors.indexOf. Either result is
        // narrowed to short.
        return this.colorIsIndexed
                ? (short) this.indexed
                : (short) XPOIMRUColors.indexOf(this.rgb);
    }

    @Override
    public final short[] b() {
        short[] triplet;
        if (this.autoColor) {
            triplet = this.triplet;
        }
        else {
            if (this.colorIsIndexed) {
                // The entry returned by a is cast to XPOIColor, and its own c() resolves it in
                // turn.
                final short[] array = ((XPOIColor) XPOIColorsContainer.getIndexedColors().a((short) this.indexed)).c();
                this.alpha = array[0];
                this.triplet[0] = array[1];
                this.triplet[1] = array[2];
                this.triplet[2] = array[3];
            }
            else if (this.colorIsRGB) {
                if (this.rgb != null) {
                    try {
                        this.triplet[0] = (short) this.red;
                        this.triplet[1] = (short) this.green;
                        this.triplet[2] = (short) this.blue;
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            else if (this.colorIsTheme) {
                XPOIColorScheme.getInstance();
                final short[] array = XPOIColorScheme.getColorAt(this.theme).c();
                this.alpha = array[0];
                this.triplet[0] = array[1];
                this.triplet[1] = array[2];
                this.triplet[2] = array[3];
            }
            // Only a nonzero tint runs this. The first two hsl parts are scaled to 0..255 and back
            // unchanged, so only the third part moves. E.g. 40 scales to 102; a tint of -0.25
            // gives 76.5, which is 30 again on the 0..100 scale. A tint of 0.5 gives 255 - 127.5 +
            // 51 = 178.5, which is 70.
            if (this.tint != 0.0) {
                this.hsl = android.support.v4.content.a.b(this.triplet[0], this.triplet[1], this.triplet[2]);
                this.hsl[0] = this.hsl[0] / 360.0 * 255.0;
                this.hsl[1] = this.hsl[1] / 100.0 * 255.0;
                this.hsl[2] = this.hsl[2] / 100.0 * 255.0;
                final double[] hsl = this.hsl;
                final double tint = this.tint;
                if (tint < 0.0) {
                    hsl[2] = (tint + 1.0) * hsl[2];
                }
                else {
                    hsl[2] = 255.0 - (1.0 - tint) * 255.0 + hsl[2] * (1.0 - tint);
                }
                this.triplet = android.support.v4.content.a.a(this.hsl[0] / 255.0 * 360.0, this.hsl[1] / 255.0 * 100.0, this.hsl[2] / 255.0 * 100.0);
            }
            triplet = this.triplet;
        }
        return triplet;
    }

    /**
     * Not touched by b(), so for indexed, theme or tinted colors it can differ from what getRed
     * and the other getters return.
     */
    public final String getRgb() {
        return this.rgb;
    }

    public final double getTint() {
        return this.tint;
    }

    /**
     * Each getter runs a full b() resolution, so the result includes tint and may reflect the
     * indexed table or theme scheme rather than the stored int.
     */
    public final short getRed() {
        return this.b()[0];
    }

    public final short getGreen() {
        return this.b()[1];
    }

    public final short getBlue() {
        return this.b()[2];
    }

    public final void setRed(final short n) {
        // Replaces hex digits 2 and 3 and the red int, e.g. 5 on FF102030 gives FF052030; triplet
        // keeps its old value until the next b() call.
        final StringBuilder sb = new StringBuilder(this.rgb.substring(0, 2));
        String str;
        if (n < 16) {
            final String valueOf = String.valueOf(Integer.toHexString(n));
            str = ((valueOf.length() != 0) ? "0".concat(valueOf) : new String("0"));
        }
        else {
            str = Integer.toHexString(n);
        }
        this.rgb = sb.append(str).append(this.rgb.substring(4, 8)).toString();
        this.red = n;
    }

    public final void setGreen(final short n) {
        // Replaces hex digits 4 and 5, e.g. 200 on FF102030 gives FF10c830.
        final StringBuilder sb = new StringBuilder(this.rgb.substring(0, 4));
        String str;
        if (n < 16) {
            final String valueOf = String.valueOf(Integer.toHexString(n));
            str = ((valueOf.length() != 0) ? "0".concat(valueOf) : new String("0"));
        }
        else {
            str = Integer.toHexString(n);
        }
        this.rgb = sb.append(str).append(this.rgb.substring(6, 8)).toString();
        this.green = n;
    }

    public final void setBlue(final short n) {
        // Keeps the first six digits and appends the new pair, e.g. 255 on FF102030 gives
        // FF1020ff.
        final StringBuilder sb = new StringBuilder(this.rgb.substring(0, 6));
        String str;
        if (n < 16) {
            final String valueOf = String.valueOf(Integer.toHexString(n));
            str = ((valueOf.length() != 0) ? "0".concat(valueOf) : new String("0"));
        }
        else {
            str = Integer.toHexString(n);
        }
        this.rgb = sb.append(str).toString();
        this.blue = n;
    }

    public final boolean isAuto() {
        return this.autoColor;
    }

    public final boolean isIndexed() {
        return this.colorIsIndexed;
    }

    public final boolean isTheme() {
        return this.colorIsTheme;
    }

    public final int getTheme() {
        return this.theme;
    }

    @Override
    public final boolean d() {
        // True only when the resolved alpha and all three channels are 0, e.g. new XPOIColor("0"),
        // which pads to 00000000. Theme colors other than theme 0 skip the check and give false.
        // Indexed colors have alpha forced to 255 first, so they never qualify.
        boolean b = false;
        if (!this.colorIsTheme || this.theme == 0) {
            final short[] colors = this.b();
            if (this.colorIsIndexed) {
                this.alpha = 255;
            }
            if (this.alpha == 0 && colors[0] == 0 && colors[1] == 0 && colors[2] == 0) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares stored fields, not resolved colors. Since b() rewrites triplet and hsl, the
        // result for the same two objects can change after getRed or c() is called on one of them.
        boolean b = true;
        if (this != o) {
            if (o == null || this.getClass() != o.getClass()) {
                b = false;
            }
            else {
                final XPOIColor xpoiColor = (XPOIColor)o;
                if (this.autoColor != xpoiColor.autoColor) {
                    b = false;
                }
                else if (this.blue != xpoiColor.blue) {
                    b = false;
                }
                else if (this.colorIsIndexed != xpoiColor.colorIsIndexed) {
                    b = false;
                }
                else if (this.colorIsRGB != xpoiColor.colorIsRGB) {
                    b = false;
                }
                else if (this.colorIsTheme != xpoiColor.colorIsTheme) {
                    b = false;
                }
                else if (this.green != xpoiColor.green) {
                    b = false;
                }
                else if (this.indexed != xpoiColor.indexed) {
                    b = false;
                }
                else if (this.red != xpoiColor.red) {
                    b = false;
                }
                else if (this.theme != xpoiColor.theme) {
                    b = false;
                }
                else if (Double.compare(xpoiColor.tint, this.tint) != 0) {
                    b = false;
                }
                else if (!Arrays.equals(this.hsl, xpoiColor.hsl)) {
                    b = false;
                }
                else if ((this.rgb != null) ? !this.rgb.equals(xpoiColor.rgb) : (xpoiColor.rgb != null)) {
                    b = false;
                }
                else if (!Arrays.equals(this.triplet, xpoiColor.triplet)) {
                    b = false;
                }
            }
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal objects hash alike; the value
        // likewise shifts once b() rewrites triplet or hsl.
        final int n = ((this.autoColor ? 1 : 0) * 31 + this.indexed) * 31;
        final int n2 = ((this.colorIsIndexed ? 1 : 0) + n) * 31;
        final int n3 = (((this.colorIsRGB ? 1 : 0) + n2) * 31 + (this.colorIsTheme ? 1 : 0)) * 31;
        final int n4 = (((this.rgb != null) ? this.rgb.hashCode() : 0) + n3) * 31 + this.theme;
        final long doubleToLongBits = (this.tint != 0.0) ? Double.doubleToLongBits(this.tint) : 0L;
        final int n5 = ((int)(doubleToLongBits ^ doubleToLongBits >>> 32) + n4 * 31) * 31;
        return ((((((this.triplet != null) ? Arrays.hashCode(this.triplet) : 0) + n5) * 31 + this.red) * 31 + this.green) * 31 + this.blue) * 31
                + ((this.hsl != null) ? Arrays.hashCode(this.hsl) : 0);
    }

    @Override
    public final short[] c() {
        // Returns a new array of alpha, red, green, blue from b(), with auto colors reporting
        // alpha 255; the indexed and theme lookups in b() read this same layout.
        final short[] colors = this.b();
        if (this.autoColor) {
            this.alpha = 255;
        }
        return new short[]{(short)this.alpha, colors[0], colors[1], colors[2]};
    }

    /**
     * Left-pads the given hex string with zeros to eight digits.
     */
    private static String padRgb(String s) {
        // Strings already eight or more characters long pass through unchanged; e.g. ABC becomes
        // 00000ABC, and a null argument throws NullPointerException.
        while (s.length() < 8) {
            final String valueOf = String.valueOf("0");
            final String valueOf2 = String.valueOf(s);
            s = ((valueOf2.length() != 0) ? valueOf.concat(valueOf2) : new String(valueOf));
        }
        return s;
    }

}
