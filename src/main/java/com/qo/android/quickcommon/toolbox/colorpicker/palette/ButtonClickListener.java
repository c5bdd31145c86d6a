package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.graphics.Color;
import android.view.View;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

/**
 * Click listener for NoFill button of basic grid view
 */
final class ButtonClickListener implements View.OnClickListener {
   private QOPaletteColorPicker picker;

   /**
    * Creates instance of the listener
    *
    * @param picker the color picker
    */
   ButtonClickListener(QOPaletteColorPicker picker)  {
      this.picker = picker;
   }
   
   /**
    * Notifies every listener with transparent on each click, whether or not a color was selected.
    */
   public final void onClick(View v) {
      if (((QOPaletteColorPicker)picker).selector.isShown())   {
         ((QOPaletteColorPicker)picker).selector.hide();
      }
      for (ColorPickerListener l : picker.listeners) {
         l.onColorPicked(Color.TRANSPARENT);
      }
   }
}
