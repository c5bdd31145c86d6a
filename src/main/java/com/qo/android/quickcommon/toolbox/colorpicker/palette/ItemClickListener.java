package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

/**
 * The item click listener to get colors from the color grid view, 
 * when user clicks at any item.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
   private QOPaletteColorPicker picker;

   /**
    * Creates instance of the listener
    *
    * @param picker the color picker
    */
   ItemClickListener(QOPaletteColorPicker picker)  {
      this.picker = picker;
   }
   
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      int color = ((QOPaletteColorPicker)picker).getColorAt(position);

      // Clicking the color already shown notifies nobody. While the selector is hidden, any click
      // counts.
      if (picker.isOtherColor(color) || !((QOPaletteColorPicker)picker).selector.isShown())   {
         ((QOPaletteColorPicker)picker).selectedColor = color;
         // The color is stored before the frame is shown, so the next layout pass re-selects it.
         Rect rect = picker.getRectOnScreen(view);
         ((QOPaletteColorPicker)picker).selector.showAt(rect, color);
         for (ColorPickerListener l : picker.listeners) {
            l.onColorPicked(color);
         }
      }
   }
}
