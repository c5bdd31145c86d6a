/*
 * A frame whose inner color view, found after inflation, gets the same background color whenever
 * the frame's own color is set.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lormelio.android.R;

/**
 * A container holding a color view that follows the container's background color.
 */
public class QOPaletteItem extends FrameLayout   {
   private View colorView;

   public QOPaletteItem(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public QOPaletteItem(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      
      colorView = (View)findViewById(R.id.qo_cp_item);
   }
   
   @Override
   public void setBackgroundColor(int color) {
      super.setBackgroundColor(color);
      
      // Must only run after onFinishInflate has found colorView; before that the field is null.
      colorView.setBackgroundColor(color);
   }
}
