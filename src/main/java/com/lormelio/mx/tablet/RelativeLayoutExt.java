/*
 * Lets a relative layout be resized by dragging one of its children, the anchor named by the
 * expanderId attribute, working on width and x. After inflation the anchor is found, raised to the
 * front and given a touch delegate, and a drag gesture detector is built, both referring back to
 * this layout. showExpander puts a separate, non-touchable overlay window holding an arrow bitmap
 * over the anchor. onSizeChanged keeps that window following the layout's new size, and
 * hideExpander removes it and frees the bitmap. Subclasses switch the axis by overriding small
 * hooks such as computeDragOffset, addToExtent, growExtent, updatePosition and shiftExpander.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.ResourceIds;
import unnamed.DragGestureDetector;
import unnamed.DefaultGestureListener;
import unnamed.UriChecks;
import unnamed.ExpanderGestureListener;
import unnamed.ExpanderTouchDelegate;
import unnamed.TabContainer;

public class RelativeLayoutExt extends RelativeLayout {
  protected WindowManager.LayoutParams expanderParams;
  protected ImageView expanderView;
  protected View anchorView;
  protected WindowManager windowManager;
  protected Context context;
  protected Bitmap arrowBitmap;
  /**
   * Upper size limit in pixels from the maxSize attribute; it stays Integer.MAX_VALUE when the
   * attribute is absent.
   */
  public int maxSize = Integer.MAX_VALUE;
  /**
   * Target width used by applyAutoExpand; it defaults to the screen extent from getScreenExtent
   * unless the autoExpandTo attribute sets it.
   */
  public int autoExpandTo;
  /**
   * Id of the anchor child looked up in onFinishInflate; it stays 0 when the attribute is absent.
   */
  private int expanderId;
  public int stopSize;
  /**
   * The layout's last known on-screen position, x then y; onSizeChanged compares against it to
   * tell a resize at the far edge from a move.
   */
  protected int[] location = new int[2];
  public DragGestureDetector gestureDetector;
  public TabContainer expandListener;

  /**
   * Undoes what showExpander created; the null checks make a second call, or a call before any
   * showExpander, do nothing. The image view's drawable is cleared before the bitmap is recycled
   * so the view no longer refers to it.
   */
  public static void hideExpander(RelativeLayoutExt view) {
    if (view.expanderView != null) {
      view.windowManager.removeView(view.expanderView);
      view.expanderView.setImageDrawable(null);
      view.expanderView = null;
    }
    if (view.arrowBitmap != null) {
      view.arrowBitmap.recycle();
      view.arrowBitmap = null;
    }
  }

  public RelativeLayoutExt(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RelativeLayoutExt(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    // getScreenExtent casts the context to Activity, so constructing this view with any other
    // context throws ClassCastException.
    autoExpandTo = getScreenExtent(context);
    int[] styleable = ResourceIds.getStyleableIds("RelativeLayoutExt");
    TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable, defStyle, 0);
    // Only attributes actually set in XML or the style are visited, so unset ones keep the field
    // defaults.
    for (int i = 0, N = typedArray.getIndexCount(); i < N; i++) {
      int index = typedArray.getIndex(i);
      if (index == ResourceIds.getStyleableIndex("RelativeLayoutExt_expanderId")) {
        expanderId = typedArray.getResourceId(index, -1);
      } else if (index == ResourceIds.getStyleableIndex("RelativeLayoutExt_stopSize")) {
        stopSize = typedArray.getDimensionPixelSize(index, -1);
      } else if (index == ResourceIds.getStyleableIndex("RelativeLayoutExt_maxSize")) {
        maxSize = typedArray.getDimensionPixelSize(index, Integer.MAX_VALUE);
      } else if (index == ResourceIds.getStyleableIndex("RelativeLayoutExt_autoExpandTo")) {
        autoExpandTo = typedArray.getDimensionPixelSize(index, getScreenExtent(context));
      }
    }
    typedArray.recycle();
    windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * Drag distance along this layout's axis: a touch at x=250 with origin.x=200 gives 50; y is
   * ignored here and used by the vertical subclass.
   */
  public int computeDragOffset(int x, int y, Point origin) {
    return x - origin.x;
  }

  protected int getScreenExtent(Context context) {
    return UriChecks.getScreenWidth((Activity)context);
  }

  /**
   * Returns the width the layout would have after adding extent without changing lp; growExtent is
   * the counterpart that writes it.
   */
  public int addToExtent(ViewGroup.LayoutParams lp, int extent) {
    return lp.width + extent;
  }

  // Draws the resize arrows at both ends of a bitmap of the given length.
  protected Bitmap createArrowBitmap(int interval) {
    Drawable dr = context.getResources().getDrawable(ResourceIds.getDrawableId("tbl_resize_arrows"));
    // The bitmap is as wide as the drawable and interval tall; with a 20x30 drawable and interval
    // 100 the arrows land at y 0–30 and 70–100, leaving the middle transparent.
    // Bitmap.createBitmap rejects a zero height, so interval must be at least 1.
    Bitmap bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), interval, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0x00000000);
    Canvas canvas = new Canvas(bitmap);
    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
    dr.draw(canvas);
    dr.setBounds(0, interval - dr.getIntrinsicHeight(), dr.getIntrinsicWidth(), interval);
    dr.draw(canvas);
    return bitmap;
  }

  public void showExpander() {
    // Recording the layout's position here gives onSizeChanged its baseline. anchorView must
    // already be set by onFinishInflate.
    getLocationOnScreen(location);
    int[] windowPosition = new int[2];
    anchorView.getLocationOnScreen(windowPosition);
    expanderParams = new WindowManager.LayoutParams();
    expanderParams.gravity = Gravity.TOP | Gravity.LEFT;
    updatePosition(windowPosition);
    // A quarter-height offset with a bitmap half the anchor height centres the arrows vertically:
    // an 80-pixel anchor at y=100 gives an overlay spanning y 120–160.
    expanderParams.y = windowPosition[1] + anchorView.getHeight()/4;
    expanderParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    expanderParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    // Not focusable and not touchable, so the overlay only draws and touches pass to the window
    // below.
    expanderParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                           WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                           WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                           WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                           WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    expanderParams.format = PixelFormat.TRANSLUCENT;
    expanderParams.windowAnimations = 0;
    ImageView view = new ImageView(context);
    arrowBitmap = createArrowBitmap(anchorView.getHeight()/2);
    view.setImageBitmap(arrowBitmap);
    windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    // The overlay is its own window and stays on screen until hideExpander removes it.
    windowManager.addView(view, expanderParams);
    expanderView = view;
  }

  public final void setAutoExpandTo(int autoExpandTo) {
    this.autoExpandTo = autoExpandTo;
  }

  protected void onLocationChanged(
      int w, int h, int oldw, int oldh, int[] windowPosition) {
    // An unchanged left edge means only the right side moved, so the overlay shifts by the width
    // change (300 to 350 moves it 50 right); otherwise the layout itself moved and the position is
    // re-read from the anchor.
    if (windowPosition[0] == location[0]) {
      moveExpander(w - oldw);
    } else {
      updateExpanderPosition();
    }
  }

  public void applyAutoExpand(ViewGroup.LayoutParams lp) {
    lp.width = autoExpandTo;
  }

  public void growExtent(ViewGroup.LayoutParams lp, int extent) {
    lp.width += extent;
  }

  public final void setExpandListener(TabContainer listener) {
    expandListener = listener;
  }

  /**
   * Axis hook used by showExpander and updateExpanderPosition: x follows the anchor's left edge
   * and y is left as is.
   */
  protected void updatePosition(int[] windowPosition) {
    expanderParams.x = windowPosition[0];
  }

  /**
   * Does nothing while the overlay is hidden; otherwise it re-reads the anchor's screen position
   * and pushes the new params to the window manager.
   */
  protected final void updateExpanderPosition() {
    if (expanderView != null) {
      int[] windowPosition = new int[2];
      anchorView.getLocationOnScreen(windowPosition);
      updatePosition(windowPosition);
      windowManager.updateViewLayout(expanderView, expanderParams);
    }
  }

  /**
   * Changing expanderParams alone does not move the window, so updateViewLayout applies the shift
   * made by shiftExpander.
   */
  protected final void moveExpander(int offset) {
    if (expanderView != null) {
      shiftExpander(offset);
      windowManager.updateViewLayout(expanderView, expanderParams);
    }
  }

  protected void shiftExpander(int offset) {
    expanderParams.x += offset;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Children exist only once inflation finishes, so the anchor lookup happens here; with no
    // matching child no touch handling is installed and showExpander cannot be used.
    anchorView = findViewById(expanderId);
    if (anchorView != null) {
      bringChildToFront(anchorView);
      Rect hitRect = new Rect();
      anchorView.getHitRect(hitRect);
      gestureDetector = new DragGestureDetector(getContext(), new DefaultGestureListener());
      gestureDetector.setGestureListener(new ExpanderGestureListener(this));
      // The delegate is attached to the anchor itself, using the anchor's hit rectangle as it is
      // at this point.
      TouchDelegate touchDelegate = new ExpanderTouchDelegate(this, hitRect, anchorView);
      anchorView.setTouchDelegate(touchDelegate);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // The overlay is tracked only while shown; location is replaced after the comparison so the
    // next size change compares against this position.
    if (expanderView != null) {
      int[] windowPosition = new int[2];
      getLocationOnScreen(windowPosition);
      onLocationChanged(w, h, oldw, oldh, windowPosition);
      location = windowPosition;
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
