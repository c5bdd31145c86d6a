package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup bar showing a row of image buttons with an arrow pointing at an anchor.
 */
public class PopupBar extends PopupWindow
{
  /**
   * Style bits can be OR-ed together; the view tests each one with a mask.
   */
  public static final int STYLE_HORIZONTAL = 1;
  public static final int STYLE_VERTICAL = 1 << 1;
  public static final int STYLE_TABLET = 1 << 2;

  private View parent;
  private PopupBarView view;

  PopupBar(
      View parent, 
      int[] buttons,
      String[] cookies,
      boolean tracking,
      int style,
      PopupBarListener listener)
  {
    super(parent.getContext());
    this.parent = parent;
    this.setAnimationStyle(android.R.style.Animation_Dialog);
    this.setBackgroundDrawable(null);
    // Focus, touch and outside touch follow one flag: without focus the bar gets no key or
    // trackball events.
    this.setFocusable(tracking);
    this.setTouchable(tracking);
    this.setOutsideTouchable(tracking);
    this.view = new PopupBarView(this, parent.getContext(), buttons, cookies, style, listener);
    this.setContentView(view);
  }

  public int getPadding()
  {
    return view != null ? view.padding : 0;
  }

  /**
   * Shows the bar above the first anchor point if it fits, otherwise below the second one.
   * 
   * @param aboveAnchor anchor point used when the bar is placed above it, relative to the parent
   * @param belowAnchor anchor point used when the bar is placed below it, relative to the parent
   */
  public void show(Point aboveAnchor, Point belowAnchor)
  {
    // Measured with UNSPECIFIED specs before showing, so the size comes only from the view's own
    // width and height.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    final int width = view.getMeasuredWidth();
    final int height = view.getMeasuredHeight();
    int[] coords = new int[2];
    parent.getLocationOnScreen(coords);
    int x, y;
    boolean anchorTop;
    // The bar goes above only if its top would land strictly below the parent's top edge;
    // otherwise it goes below, a third of its height under the anchor.
    if (aboveAnchor.y - height > 0) {
      x = coords[0] + aboveAnchor.x;
      y = coords[1] + aboveAnchor.y - height;
      anchorTop = false;
    } else {
      x = coords[0] + belowAnchor.x;
      y = coords[1] + belowAnchor.y + height / 3;
      anchorTop = true;
    }

    // Centers the bar on the anchor, then clamps it to the screen. When x is negative the
    // right-edge check is skipped, so a bar wider than the screen starts at 0.
    x -= width / 2;
    if (x < 0) {
      x = 0;
    } else {
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity)view.getContext())
        .getWindowManager()
        .getDefaultDisplay()
        .getMetrics(metrics);
      if (x + width > metrics.widthPixels) {
        x = metrics.widthPixels - width;
      }
    }

    // Arrow position relative to the clamped bar. Example: parent at screen x 100, anchor x 50,
    // bar width 200 gives x 50 and offset 100, the bar's center.
    final int anchorOffset = ((anchorTop ? belowAnchor.x : aboveAnchor.x) + coords[0]) - x;
    view.setAnchorPosition(anchorTop, anchorOffset);
    this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
  }
}
