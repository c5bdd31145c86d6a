/*
 * Table layout used on tablets that reports its size from its children rather than from the base
 * measurement.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.widget.TableLayout;

public final class MeasuringTableLayout
  extends TableLayout
{
  public MeasuringTableLayout(final InsertSlideDialog owner, final Context context)
  {
    super(context);
  }
  
  protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int y = 0;
    int x = 0;
    // width of the last child, sum of all child heights
    for (int i = 0; i < getChildCount(); i++)
    {
      // Each child is re-measured with the table's specs. For example, child heights 40, 100 and
      // 100 give 240.
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
      x = getChildAt(i).getMeasuredWidth();
      y += getChildAt(i).getMeasuredHeight();
    }
    // Replaces the dimensions that super.onMeasure set.
    setMeasuredDimension(x, y);
  }
}
