/*
 * RGB color with 0–255 components plus alpha, where an alpha of Integer.MAX_VALUE marks "no
 * color". It converts between fractional components, packed ARGB ints and several text forms.
 */
package com.qo.android.am.pdflib.annot;

import java.io.Serializable;

public class PdfColor implements Serializable {

  /**
   * Integer.MAX_VALUE is a marker set only by the int constructor for argb 0; hasColor,
   * isGrayscale and toArgb test for it.
   */
  private int alpha;
  private int blue;
  private int green;
  private int red;

  /**
   * Fractions from 0 to 1 are scaled to 0–255 and rounded half up, so 0.5 gives 128. Colors built
   * this way are always opaque.
   */
  PdfColor(double red, double green, double blue) {
    alpha = 0xff;
    this.red = (int)(255 * red + 0.5);
    this.green = (int)(255 * green + 0.5);
    this.blue = (int)(255 * blue + 0.5);
  }

  PdfColor(int argb) {
    // Zero means no color rather than transparent black, and its components stay 0.
    if (argb == 0) {
      alpha = Integer.MAX_VALUE;
    } else {
      // The unsigned shift keeps alpha within 0–255 even when the top bit is set; 0xFF336699 gives
      // alpha 255 and red 0x33.
      this.alpha = argb >>> 24;
      this.red = argb >> 16 & 0xff;
      this.green = argb >> 8 & 0xff;
      this.blue = argb & 0xff;
    }
  }

  public final int toArgb() {
    return alpha == Integer.MAX_VALUE ? 0 : (alpha << 24) | (red << 16) | (green << 8) | blue;
  }

  final boolean hasColor() {
    return alpha != Integer.MAX_VALUE;
  }

  final boolean isGrayscale() {
    return alpha != Integer.MAX_VALUE && red == green && green == blue;
  }

  @Override
  public String toString() {
    return new StringBuffer().append(AppearanceDict.ratioText(red, 10, 255)).append(' ').append(AppearanceDict.ratioText(green, 10, 255)).append(' ').append(AppearanceDict.ratioText(blue, 10, 255)).toString();
  }

  final String getRedText() {
    return AppearanceDict.ratioText(red, 10, 255);
  }

  /**
   * Each component is padded to two uppercase hex digits, so red 10, green 255 and blue 0 give
   * "0AFF00".
   */
  final String toHexString() {
    StringBuffer buf = new StringBuffer();
    if (red < 16) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(red).toUpperCase());
    if (green < 16) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(green).toUpperCase());
    if (blue < 16) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(blue).toUpperCase());
    return buf.toString();
  }

  final String toArrayString() {
    return new StringBuffer().append('[').append(AppearanceDict.ratioRaw(red, 10, 255)).append(' ').append(AppearanceDict.ratioRaw(green, 10, 255)).append(' ').append(AppearanceDict.ratioRaw(blue, 10, 255)).append(']').toString();
  }

}
