/*
 * Gives the base picker a fixed palette of fifteen basic colors, each paired by index with a
 * string resource naming it for accessibility. The first entry is not transparent, so the adapter
 * never draws the no-fill cell here.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.util.AttributeSet;

import com.lormelio.android.R;

/**
 * Palette-based color picker with basic colors
 */
public class QOPaletteColorPicker5 extends QOPaletteColorPicker {
   //colors for different positions in the palette.
   private static final int colors[] = new int[] {  0xFFFFFF00, //yellow
                                                   0xFF00FF00, //green
                                                   0xFF00FFFF, //cyan
                                                   0xFFFF00FF, //magenta
                                                   0xFF0000FF, //blue
                                                   0xFFFF0000, //red
                                                   0xFF000080, //dark blue
                                                   0xFF008080, //teal
                                                   0xFF008000, //green
                                                   0xFF800080, //purple
                                                   0xFF800000, //maroon
                                                   0xFF808000, //olive
                                                   0xFF808080, //gray
                                                   0xFFC0C0C0, //silver
                                                   0xFF000000, //black
                  };

   //color names, for accessibility
   private static final int colorNameIds[] = new int[] {
                  R.string.color_picker_0xFFFFFF00,   //yellow
                  R.string.color_picker_0xFF00FF00,   //green
                  R.string.color_picker_0xFF00FFFF,   //cyan
                  R.string.color_picker_0xFFFF00FF,   //magenta
                  R.string.color_picker_0xFF0000FF,   //blue
                  R.string.color_picker_0xFFFF0000,   //red
                  R.string.color_picker_0xFF000080,   //dark blue
                  R.string.color_picker_0xFF008080,   //teal
                  R.string.color_picker_0xFF008000,   //green
                  R.string.color_picker_0xFF800080,   //purple
                  R.string.color_picker_0xFF800000,   //maroon
                  R.string.color_picker_0xFF808000,   //olive
                  R.string.color_picker_0xFF808080,   //gray
                  R.string.color_picker_0xFFC0C0C0,   //silver
                  R.string.color_picker_0xFF000000,   //black
   };

   /**
    * Both constructors only pass through; the palette is built later, when the base class calls
    * createAdapter from onFinishInflate.
    */
   public QOPaletteColorPicker5(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public QOPaletteColorPicker5(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   /**
    * Called once per inflation by the base class; the returned adapter backs both the grid and
    * getColorAt, so selectColor finds a color only if it appears in colors exactly.
    */
   @Override
   protected final PaletteAdapter createAdapter() {
      // The static arrays are shared by every instance and passed on as they are; changing one
      // array without the other at the same index gives a cell the wrong name, and a shorter name
      // array makes getView throw.
      return new PaletteAdapter(getContext(), colors, colorNameIds);
   }

}
