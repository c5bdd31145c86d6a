/*
 * Vertical version of the drag-resize layout: every axis hook works on height and y instead of
 * width and x, and the default auto-expand size becomes the screen height. All overrides are
 * final, so further subclasses cannot change the axis again. showExpander is replaced entirely
 * because it also centres the overlay horizontally on the anchor and lays the arrow bitmap out
 * sideways.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import unnamed.ResourceIds;
import unnamed.UriChecks;

public class RelativeVerticalLayoutExt extends RelativeLayoutExt {
  public RelativeVerticalLayoutExt(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RelativeVerticalLayoutExt(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public final int computeDragOffset(int x, int y, Point origin) {
    // The offset is measured along y: a touch at y=420 with origin.y=400 gives 20.
    return y - origin.y;
  }

  @Override
  protected final int getScreenExtent(Context context) {
    return UriChecks.getScreenHeight((Activity)context);
  }

  @Override
  public final int addToExtent(ViewGroup.LayoutParams lp, int extent) {
    return lp.height + extent;
  }

  @Override
  protected final Bitmap createArrowBitmap(int interval) {
    Drawable dr = context.getResources().getDrawable(ResourceIds.getDrawableId("tbl_resize_vert_arrows"));
    // The bitmap is interval wide and as tall as the drawable; interval 60 with a 15-wide drawable
    // puts the arrows at x 0–15 and 45–60.
    Bitmap bitmap = Bitmap.createBitmap(interval, dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0x00000000);
    Canvas canvas = new Canvas(bitmap);
    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
    dr.draw(canvas);
    dr.setBounds(interval - dr.getIntrinsicWidth(), 0, interval, dr.getIntrinsicHeight());
    dr.draw(canvas);
    return bitmap;
  }

  @Override
  public final void showExpander() {
    getLocationOnScreen(location);
    int[] windowPosition = new int[2];
    anchorView.getLocationOnScreen(windowPosition);
    expanderParams = new WindowManager.LayoutParams();
    expanderParams.gravity = Gravity.TOP | Gravity.LEFT;
    Drawable dr = context.getResources().getDrawable(ResourceIds.getDrawableId("tbl_resize_vert_arrows"));
    // Quarter offsets plus a bitmap half the anchor width centre the arrows horizontally: a
    // 120-wide anchor at x=200 gives an overlay spanning x 230–290.
    expanderParams.y = windowPosition[1] + anchorView.getHeight()/4;
    expanderParams.x = windowPosition[0] + anchorView.getWidth()/4;
    expanderParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    expanderParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    expanderParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                           WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                           WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                           WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                           WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    expanderParams.format = PixelFormat.TRANSLUCENT;
    expanderParams.windowAnimations = 0;
    ImageView view = new ImageView(context);
    arrowBitmap = createArrowBitmap(anchorView.getWidth()/2);
    view.setImageBitmap(arrowBitmap);
    windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.addView(view, expanderParams);
    expanderView = view;
  }

  @Override
  protected final void onLocationChanged(
      int w, int h, int oldw, int oldh, int[] windowPosition) {
    // An unchanged top edge means only the bottom moved, so the overlay follows the height change;
    // otherwise its position is re-read from the anchor.
    if (windowPosition[1] == location[1]) {
      moveExpander(h - oldh);
    } else {
      updateExpanderPosition();
    }
  }

  @Override
  public final void applyAutoExpand(ViewGroup.LayoutParams lp) {
    lp.height = autoExpandTo;
  }

  @Override
  public final void growExtent(ViewGroup.LayoutParams lp, int extent) {
    lp.height += extent;
  }

  @Override
  protected final void updatePosition(int[] windowPosition) {
    // Sets y to the anchor's top edge with no quarter offset and leaves x unchanged.
    expanderParams.y = windowPosition[1];
  }

  @Override
  protected final void shiftExpander(int offset) {
    // Moves along y; moveExpander in the base class then pushes the change to the window.
    expanderParams.y += offset;
  }
}
