/*
 * Feeds a grid one cell per palette color, taking colors and accessibility names from two arrays
 * matched by index. Each cell is inflated once and then reused. It is filled with its color, or
 * with the no-fill drawable when the first entry is transparent, and it gets its name as content
 * description.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormelio.android.R;

/**
 * Adapter for the basic grid view.
 */
public final class PaletteAdapter extends BaseAdapter {

   private final Context context;
   private int[] colors;
   private int[] colorNameIds;
   
   public PaletteAdapter(Context context, int[] colors, int[] colorNameIds) {
      this.context = context;
      this.colors = colors;
      this.colorNameIds = colorNameIds;
   }
   
   public final int getCount() {
      return colors.length;
   }

   public final Object getItem(int position) {
      Object result = null;
      // Out-of-range positions give null, which getColorAt in the picker turns into black.
      if (position >= 0 && position < colors.length)  {
         result = colors[position];
      }
      return result;
   }

   public final long getItemId(int position) {
      return position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      View result = convertView;
      if (convertView == null)   {
         result = View.inflate(context, R.layout.tbox_qo_color_picker_item, null);
      }
      int color = colors[position];

      if(position == 0 && color == Color.TRANSPARENT)   {
         result.setBackgroundResource(R.drawable.no_fill);
      }
      else {
         result.setBackgroundColor(color);
      }

      // colorNameIds must be at least as long as colors, or this throws for the last positions.
      result.setContentDescription(context.getResources().getString(colorNameIds[position]));
      return result;
   }

}
