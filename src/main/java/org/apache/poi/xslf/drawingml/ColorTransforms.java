/*
 * Applies a list of colour effects to a packed ARGB int, and separately converts RGB to hue,
 * saturation and lightness. applyEffects walks the list in order. For each effect it unpacks the
 * red, green and blue bytes, changes them, and repacks them while keeping the alpha byte, except
 * Alpha, which replaces that byte. Some branches pass channels through clampChannels to hold them
 * in 0..255. rgbToHsl shares no state with the rest.
 */
package org.apache.poi.xslf.drawingml;

import java.util.ArrayList;

import org.apache.poi.xslf.model.effect.Tint;
import org.apache.poi.xslf.model.effect.color.Alpha;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.apache.poi.xslf.model.effect.color.LuminanceModulation;
import org.apache.poi.xslf.model.effect.color.LuminanceOffset;
import org.apache.poi.xslf.model.effect.color.SaturationModulation;
import org.apache.poi.xslf.model.effect.color.Shade;

/**
 * Color transform utilities
 */
public final class ColorTransforms {
    /**
     * Opaque accent color (0x4F81BD).
     */
    public final static int accentColor = Integer.decode("0x4F81BD") - 0x1000000;

    /**
     * Opaque white (0xFFFFFF).
     */
    public final static int white = Integer.decode("0xFFFFFF") - 0x1000000;

    /**
     * apply color modifiers
     * 
     * @param tintColor the ARGB color to modify
     * @param effects the color effects to apply in order
     * @return the modified ARGB color
     */
    public static Integer applyEffects(int tintColor, ArrayList<ColorEffect> effects) {

        // Each effect acts on the result of the previous one, so list order matters. An empty list
        // returns the input unchanged, and a null list throws NullPointerException in the
        // for-each.
        for (ColorEffect effect : effects) {

            if (effect instanceof Alpha) {
                // Scales a value given in thousandths of a percent to 0..255; for example, 50000
                // gives 12750000 / 100000 = 127.
                int alpha = effect.getVal() * 255 / 100000;

                // reset any old alpha component and replace it by the new alpha
                tintColor &= ( 0x00FFFFFF );
                tintColor |= ( alpha << 24 );
            }

            if (effect instanceof LuminanceModulation) {
                int lum = effect.getVal();

                short red = (short) (tintColor >> 16 & 0xff);
                short green = (short) (tintColor >> 8 & 0xff);
                short blue = (short) (tintColor & 0xff);

                double[] hsl = android.support.v4.content.a.b(red, green, blue);

                // Multiplies element 2 of the returned array by lum / 100000, so 75000 scales it
                // by 0.75. The product is a double, so no integer truncation happens here.
                hsl[2] = lum * hsl[2] / 100000;

                short[] rgb = android.support.v4.content.a.a(hsl[0], hsl[1], hsl[2]);

                red = rgb[0];
                green = rgb[1];
                blue = rgb[2];

                // The >>> 24 << 24 step keeps only the alpha byte, then the three channels are
                // ORed back into bits 16-23, 8-15 and 0-7.
                tintColor = tintColor >>> 24 << 24 | red << 16 | green << 8 | blue;
            }

            if (effect instanceof LuminanceOffset) {
                int lum = effect.getVal();

                short red = (short) (tintColor >> 16 & 0xff);
                short green = (short) (tintColor >> 8 & 0xff);
                short blue = (short) (tintColor & 0xff);

                double[] hsl = android.support.v4.content.a.b(red, green, blue);

                hsl[2] += (lum / 1000f);
                short[] rgb = android.support.v4.content.a.a(hsl[0], hsl[1], hsl[2]);

                red = rgb[0];
                green = rgb[1];
                blue = rgb[2];

                tintColor = tintColor >>> 24 << 24 | red << 16 | green << 8 | blue;
            }

            if (effect instanceof SaturationModulation) {
                int sat = effect.getVal();

                short red = (short) (tintColor >> 16 & 0xff);
                short green = (short) (tintColor >> 8 & 0xff);
                short blue = (short) (tintColor & 0xff);

                // For example, sat 500000 gives f = 0.5, so every channel grows by 64; the
                // compound += casts each sum back to short.
                float f = sat / 1000000f;
                red += (128 * f);
                green += (128 * f);
                blue += (128 * f);

                short[] rgb = { red, green, blue };
                // Clamping matters because a channel above 255 would spill into the next byte when
                // shifted and ORed into the packed int.
                clampChannels(rgb);

                tintColor = tintColor >>> 24 << 24 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
            }

            if (effect instanceof Shade) {
                int sh = effect.getVal();

                short red = (short) (tintColor >> 16 & 0xff);
                short green = (short) (tintColor >> 8 & 0xff);
                short blue = (short) (tintColor & 0xff);

                // For example, sh 50000 gives fgr 0.5 and bkg 0.5, so a red of 200 becomes (short)
                // 100.5 = 100.
                float fgr = sh / 100000f;
                float bkg = (1.0f - fgr) * 1.0f;

                red = (short) (fgr * red + bkg);
                green = (short) (fgr * green + bkg);
                blue = (short) (fgr * blue + bkg);

                short[] rgb = { red, green, blue };
                clampChannels(rgb);

                tintColor = tintColor >>> 24 << 24 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
            }

            if (effect instanceof Tint) {
                int ti = effect.getVal();

                short red = (short) (tintColor >> 16 & 0xff);
                short green = (short) (tintColor >> 8 & 0xff);
                short blue = (short) (tintColor & 0xff);

                float fgr = ti / 100000f;
                // Blends each channel toward 255: ti 40000 gives fgr 0.4 and bkg 153, so a red of
                // 100 becomes 40 + 153 = 193.
                float bkg = (1.0f - fgr) * 255f;

                red = (short) (fgr * red + bkg);
                green = (short) (fgr * green + bkg);
                blue = (short) (fgr * blue + bkg);

                tintColor = tintColor >>> 24 << 24 | red << 16 | green << 8 | blue;
            }

        }

        return tintColor;
    }

    /**
     * Clamps each element of rgb in place to 0..255; callers read the same array afterwards.
     */
    private static void clampChannels(short[] rgb) {
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] > 255) {
                rgb[i] = 255;
            } else if (rgb[i] < 0) {
                rgb[i] = 0;
            }
        }

    }

    /**
     * Converts RGB components (0..255) to hue in degrees, saturation and
     * lightness in percent.
     */
    public static int[] rgbToHsl(int r, int g, int b) {
        // The result holds hue in 0..360, saturation in 0..100 and lightness in 0..100, each
        // truncated by an int cast rather than rounded.
        int[] hslColor = new int[3];
        float rNew = r / 255f;
        float gNew = g / 255f;
        float bNew = b / 255f;

        float cMax, cMin;

        if (rNew > gNew) {
            cMax = rNew;
            cMin = gNew;
        } else {
            cMax = gNew;
            cMin = rNew;
        }

        if (bNew > cMax) {
            cMax = bNew;
        }

        if (bNew < cMin) {
            cMin = bNew;
        }

        float h, s, l;
        float cDelta = cMax - cMin;

        l = (cMax + cMin) / 2;

        // Grey input, with all channels equal, has no hue or saturation, so both are set to zero.
        if (cDelta == 0) {
            h = 0;
            s = 0;
        } else {

            s = (l < 0.5) ? (cDelta / (cMin + cMax)) : (cDelta / (2 - cMax - cMin));
            float rDelta = ((cMax - rNew) / 6 + (cDelta / 2)) / cDelta;
            float gDelta = ((cMax - gNew) / 6 + (cDelta / 2)) / cDelta;
            float bDelta = ((cMax - bNew) / 6 + (cDelta / 2)) / cDelta;

            // For example, (255, 0, 0) gives cMax 1, cMin 0, l 0.5, s 1, rDelta 0.5 and gDelta =
            // bDelta = 0.6667, so h = 0 and the result is {0, 100, 50}. (0, 0, 255) takes the blue
            // branch with h = 2/3, giving hue 240.
            if (rNew == cMax) {
                h = bDelta - gDelta;
            } else if (gNew == cMax) {
                h = 1f / 3f + rDelta - bDelta;
            } else if (bNew == cMax) {
                h = 2f / 3f + gDelta - rDelta;
            } else {
                h = 0;
            }

            // Wraps h back into 0..1 so that h * 360 stays within the hue range.
            if (h < 0) {
                h += 1;
            }

            if (h > 1) {
                h -= 1;
            }
        }

        hslColor[0] = (int) (h * 360);
        hslColor[1] = (int) (s * 100);
        hslColor[2] = (int) (l * 100);

        return hslColor;
    }
}
