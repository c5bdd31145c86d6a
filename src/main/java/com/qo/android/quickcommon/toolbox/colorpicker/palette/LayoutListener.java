package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.view.ViewTreeObserver;

/**
 * Global layout observer that refreshes the palette selection.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   private QOPaletteColorPicker picker;

   /**
    * Creates instance of the listener
    *
    * @param picker the color picker
    */
   LayoutListener(QOPaletteColorPicker picker)   {
      this.picker = picker;
   }
   
   public final void onGlobalLayout() {
      //re-apply the selection after layout
      ((QOPaletteColorPicker)picker).selector.hide();
      // Hiding first makes isShown false, so selectColor skips its same-color check and places the
      // frame again.
      picker.selectColor(((QOPaletteColorPicker)picker).selectedColor);
      ((QOPaletteColorPicker)picker).selector.invalidate();
   }
}
