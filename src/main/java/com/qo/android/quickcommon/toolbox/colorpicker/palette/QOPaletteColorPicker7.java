/*
 * Gives the base picker a palette of thirty-five colors, written in the source as five groups of
 * seven, each color paired by index with a string resource that names it for accessibility.
 * createAdapter builds the adapter from these two arrays, returns it to the base class and also
 * keeps it in a field of its own.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.util.AttributeSet;

import com.lormelio.android.R;

/**
 * Palette-based color picker with an extended set of colors.
 */
public class QOPaletteColorPicker7 extends QOPaletteColorPicker {
   /**
    * The grouping in sevens is only visual in the source; nothing in the code reads it. The first
    * entry is not Color.TRANSPARENT, so PaletteAdapter paints it as a plain color rather than the
    * no-fill drawable. selectColor matches by exact int equality, so a color that differs from
    * every entry here, even by one bit, hides the selection frame.
    */
   private static final int colors[] = new int[] {
      0xFFFFFFFF,
      0xFFFFBFBF,
      0xFFFFBF81,
      0xFFFFFAC0,
      0xFFBFFFC0,
      0xFF8095FF,
      0xFFF3BFFF,

      0xFFBFBFBF,
      0xFFFF8081,
      0xFFFF9F40,
      0xFFFFF480,
      0xFF81FF81,
      0xFF4060FF,
      0xFFEA7FFF,

      0xFF808080,
      0xFFFE0000,
      0xFFFF7F00,
      0xFFFFEA01,
      0xFF00E600,
      0xFF002AF2,
      0xFFD300FD,

      0xFF404040,
      0xFFC00000,
      0xFFBE6000,
      0xFFBFAF01,
      0xFF0AC20C,
      0xFF0020C0,
      0xFF9F00BF,

      0xFF000000,
      0xFF800000,
      0xFF804000,
      0xFF807501,
      0xFF017F01,
      0xFF001580,
      0xFF6A0080,
   };
   
   /**
    * Color name ids, for accessibility
    */
   private static final int colorNameIds[] = new int[] {
      R.string.color_picker_0xFFFFFFFF,
      R.string.color_picker_0xFFFFBFBF,
      R.string.color_picker_0xFFFFBF81,
      R.string.color_picker_0xFFFFFAC0,
      R.string.color_picker_0xFFBFFFC0,
      R.string.color_picker_0xFF8095FF,
      R.string.color_picker_0xFFF3BFFF,

      R.string.color_picker_0xFFBFBFBF,
      R.string.color_picker_0xFFFF8081,
      R.string.color_picker_0xFFFF9F40,
      R.string.color_picker_0xFFFFF480,
      R.string.color_picker_0xFF81FF81,
      R.string.color_picker_0xFF4060FF,
      R.string.color_picker_0xFFEA7FFF,

      R.string.color_picker_0xFF808080,
      R.string.color_picker_0xFFFE0000,
      R.string.color_picker_0xFFFF7F00,
      R.string.color_picker_0xFFFFEA01,
      R.string.color_picker_0xFF00E600,
      R.string.color_picker_0xFF002AF2,
      R.string.color_picker_0xFFD300FD,

      R.string.color_picker_0xFF404040,
      R.string.color_picker_0xFFC00000,
      R.string.color_picker_0xFFBE6000,
      R.string.color_picker_0xFFBFAF01,
      R.string.color_picker_0xFF0AC20C,
      R.string.color_picker_0xFF0020C0,
      R.string.color_picker_0xFF9F00BF,

      R.string.color_picker_0xFF000000,
      R.string.color_picker_0xFF800000,
      R.string.color_picker_0xFF804000,
      R.string.color_picker_0xFF807501,
      R.string.color_picker_0xFF017F01,
      R.string.color_picker_0xFF001580,
      R.string.color_picker_0xFF6A0080,
   };

   /**
    * Alternative color set starting with a transparent (no fill) entry.
    */
   private static final int noFillColors[] = new int[] {
      0x00000000,
      0xFFFFBFBF,
      0xFFFFBF81,
      0xFFFFFAC0,
      0xFFBFFFC0,
      0xFF8095FF,
      0xFFF3BFFF,

      0xFFFFFFFF,
      0xFFFF8081,
      0xFFFF9F40,
      0xFFFFF480,
      0xFF81FF81,
      0xFF4060FF,
      0xFFEA7FFF,

      0xFFBFBFBF,
      0xFFFE0000,
      0xFFFF7F00,
      0xFFFFEA01,
      0xFF00E600,
      0xFF002AF2,
      0xFFD300FD,

      0xFF404040,
      0xFFC00000,
      0xFFBE6000,
      0xFFBFAF01,
      0xFF0AC20C,
      0xFF0020C0,
      0xFF9F00BF,

      0xFF000000,
      0xFF800000,
      0xFF804000,
      0xFF807501,
      0xFF017F01,
      0xFF001580,
      0xFF6A0080,
   };

   /**
    * Color name ids for the alternative color set, for accessibility
    */
   private static final int noFillColorNameIds[] = new int[] {
      R.string.color_picker_0xFF000000,
      R.string.color_picker_0xFFFFBFBF,
      R.string.color_picker_0xFFFFBF81,
      R.string.color_picker_0xFFFFFAC0,
      R.string.color_picker_0xFFBFFFC0,
      R.string.color_picker_0xFF8095FF,
      R.string.color_picker_0xFFF3BFFF,

      R.string.color_picker_0xFFFFFFFF,
      R.string.color_picker_0xFFFF8081,
      R.string.color_picker_0xFFFF9F40,
      R.string.color_picker_0xFFFFF480,
      R.string.color_picker_0xFF81FF81,
      R.string.color_picker_0xFF4060FF,
      R.string.color_picker_0xFFEA7FFF,

      R.string.color_picker_0xFFBFBFBF,
      R.string.color_picker_0xFFFE0000,
      R.string.color_picker_0xFFFF7F00,
      R.string.color_picker_0xFFFFEA01,
      R.string.color_picker_0xFF00E600,
      R.string.color_picker_0xFF002AF2,
      R.string.color_picker_0xFFD300FD,

      R.string.color_picker_0xFF404040,
      R.string.color_picker_0xFFC00000,
      R.string.color_picker_0xFFBE6000,
      R.string.color_picker_0xFFBFAF01,
      R.string.color_picker_0xFF0AC20C,
      R.string.color_picker_0xFF0020C0,
      R.string.color_picker_0xFF9F00BF,

      R.string.color_picker_0xFF000000,
      R.string.color_picker_0xFF800000,
      R.string.color_picker_0xFF804000,
      R.string.color_picker_0xFF807501,
      R.string.color_picker_0xFF017F01,
      R.string.color_picker_0xFF001580,
      R.string.color_picker_0xFF6A0080,
   };

   /**
    * Set by createAdapter; it is separate from the base class's private adapter field, which
    * receives the same instance as the return value.
    */
   private PaletteAdapter adapter = null;

   /**
    * Constructors pass straight through; no palette state exists until the base class's
    * onFinishInflate calls createAdapter.
    */
   public QOPaletteColorPicker7(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Same as above, with the style attribute forwarded to the base layout.
    */
   public QOPaletteColorPicker7(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   /**
    * Called from the base onFinishInflate before the grid, listeners and selector are set up, so
    * it must not use any of them.
    */
   @Override
   protected final PaletteAdapter createAdapter() {
      // Each call makes a new adapter and the field always refers to the latest one. colors and
      // colorNameIds are static, so every picker instance shares them, and a change at one index
      // needs the matching change in the other array, since getView reads both at the same
      // position.
      adapter = new PaletteAdapter(getContext(), colors, colorNameIds);
      return adapter;
   }
}
