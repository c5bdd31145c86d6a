/*
 * Scroll view whose measured width is its child's width and whose measured height is the child's
 * height capped by a limit that depends on screen size.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ScrollView;

public class CustomScroller
  extends ScrollView
{
  private final Context context;
  
  public CustomScroller(final Context context, final AttributeSet attrs, final int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }
  
  public CustomScroller(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }
  
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
  {
    // Expects a child at index 0. The child is measured with the scroller's own specs so that its
    // natural size is known before the cap is applied.
    getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
    int width = getChildAt(0).getMeasuredWidth();
    int height = getChildAt(0).getMeasuredHeight();
    // Example: density 2 and 1000px screen height give 500dp, which is under 600, so the cap is
    // 300dp = 600px, and a 900px child is reported as 600.
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // height is capped at 300dp on short screens (under 600dp) and 400dp otherwise
    height = Math.min((int)TypedValue.applyDimension(1, dm.heightPixels / dm.density < 600 ? 300 : 400, context.getResources().getDisplayMetrics()), height);
    setMeasuredDimension(width, height);
  }
}
