package com.qo.android.quicksheet.utils;

import android.graphics.Color;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerView;

import java.util.HashSet;

import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.hssf.usermodel.w;

/**
 * Collects the colors of a workbook palette and orders them after the default swatch colors.
 */
public final class ColorPaletteBuilder {
  private final M sheet;
  private final int maxColors;

  public ColorPaletteBuilder(M sheet, int maxColors) {
    this.sheet = sheet;
    this.maxColors = maxColors;
  }

  /**
   * Returns null when there is no sheet. Otherwise the result always has numCustom slots, ordered
   * by sortPaletteColors against the default swatch colors.
   */
  public final int[] getPaletteColors() {
    int[] customColors = null;
    if (sheet != null) {
      w myPal = (w) sheet.getPalette();
      // Let's check what colors we do have in here.
      int numColors = myPal.a(); // Number of colors in Palette
      // Caps how many distinct colors are collected at maxColors, even when the palette holds
      // more.
      int numCustom = Math.min(numColors, maxColors); // Actual number of custom colors
      HashSet<RgbKey> tempCustomColors = new HashSet<RgbKey>(
          numCustom); // Temp holding place for custom colors. Allocate
                                                   // enough space to hold all possible custom
                                                   // colors

      // Go through every color in the palette (indices start at 8) and put it in the
      // collection unless it is already there, stopping once the collection is full.
      for (int i = 0; i < numColors; i++)
      {
          // Palette entries are read from index 8 upward, so i = 0 reads entry 8. Null entries are
          // skipped and do not count toward the cap.
          org.apache.poi.ssf.g colorRec = (org.apache.poi.hssf.util.f) myPal.a((short) (i + 8));
          if (colorRec == null)
          {
              continue;
          }
          short[] colors = colorRec.b();

          RgbKey currentColor = new RgbKey(colors[0], colors[1], colors[2]);
          // The size check runs before the add, so the loop stops as soon as numCustom distinct
          // colors are held.
          if (tempCustomColors.size() >= numCustom)
          {
              break;
          }

          else
          {
              // Repeated RGB triples are kept only once.
              if (!containsColor(tempCustomColors, currentColor))
              {
                  tempCustomColors.add(currentColor);
              }
          }
      }

      // now re-arrange the custom colors into an array.
      int currentCustomColor = 0;
      // The array is sized to the cap, not to the set. If duplicates or null entries left the set
      // smaller, the trailing slots stay 0.
      customColors = new int[numCustom];

      // HashSet iteration order is unspecified, so the order here is arbitrary until sorting.
      for (RgbKey currentKey : tempCustomColors)
      {
          customColors[currentCustomColor++] = Color.rgb(currentKey.red, currentKey.green,
              currentKey.blue);
      }
      customColors = sortPaletteColors(SwatchColorPickerView.defaultColors, customColors);
    }

    return customColors;
  }

  /**
   * Linear scan using RgbKey.equals; true as soon as one key matches.
   */
  private static boolean containsColor(HashSet<RgbKey> colorList, RgbKey colorToCheck) {
    boolean foundColor = false;
    for (RgbKey currentColorKey : colorList)
    {
      if (currentColorKey.equals(colorToCheck))
      {
        foundColor = true;
        break;
      }
    }
    return foundColor;
  }

  /**
   * Because there is no way to select which colors should be at the top of the palette,
   * the colors are ordered as closely as possible after the default color palette.
   *
   * @param defaultPalette the default palette colors
   * @param paletteColors the colors to order
   * @return the ordered colors
   */
  private static int[] sortPaletteColors(int[] defaultPalette, int[] paletteColors)
  {
      // For each default color, the nearest palette color by RGB distance goes into slot i. If
      // that color was already placed in an earlier slot, slot i gets the default color itself.
      // Palette colors that are nearest to no default color are dropped.
      if (defaultPalette == null || paletteColors == null)
      {
          throw new IllegalArgumentException("null cannot be passed in QSDragToolboxControl.sortPaletteColors()!!");
      }

      int[] sortedPaletteColors = new int[paletteColors.length];

      for (int i = 0; i < defaultPalette.length; i++)
      {
          double smallestDistance = Double.MAX_VALUE;
          int closestPaletteColor = -1;
          int currentColor = defaultPalette[i];

          int r1 = Color.red(currentColor);
          int g1 = Color.green(currentColor);
          int b1 = Color.blue(currentColor);
          for (int j = 0; j < paletteColors.length; j++)
          {
              int r2 = Color.red(paletteColors[j]);
              int g2 = Color.green(paletteColors[j]);
              int b2 = Color.blue(paletteColors[j]);
              // Euclidean RGB distance, e.g. (255,0,0) against (250,10,0) gives sqrt(25 + 100 + 0)
              // ≈ 11.18.
              double distance = Math.sqrt(Math.pow(r2-r1, 2) + Math.pow(g2-g1, 2) + Math.pow(b2-b1, 2));
              // Strict less-than, so on a tie the lower palette index wins.
              if (distance < smallestDistance)
              {
                  smallestDistance = distance;
                  closestPaletteColor = j;
              }
          }

          // Stays -1 only when paletteColors is empty.
          if (closestPaletteColor != -1)
          {
              boolean isUnique = true;
              for (int j = 0; j < i; j++)
              {
                  if (sortedPaletteColors[j] == paletteColors[closestPaletteColor])
                  {
                      isUnique = false;
                  }
              }
              // Default colors beyond the output length are not placed.
              if (i >= 0 && i < sortedPaletteColors.length)
              {
                  if (isUnique)
                  {
                      sortedPaletteColors[i] = paletteColors[closestPaletteColor];
                  }

                  else
                  {
                      sortedPaletteColors[i] = currentColor;
                  }
              }
      }
      }

      return sortedPaletteColors;
  }
}
