/*
 * A GridView that always reports window focus, whatever its window's real state, to any caller of
 * hasWindowFocus.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithFocus extends GridView {
   public GridViewWithFocus(Context context, AttributeSet attrs)  {
      super(context, attrs);
   }
   
   @Override
   public boolean hasWindowFocus()   {
      return true;
   }
}
