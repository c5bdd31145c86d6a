/*
 * Draws a row of button bitmaps on a background with an arrow, and turns touch, D-pad and
 * trackball input into a highlighted selection and listener callbacks. The constructor decodes
 * every bitmap and fixes the view's width and height, choosing one of two skins by the tablet
 * style bit. PopupBar measures the view, then calls setAnchorPosition before showing it; onDraw
 * and getButtonRect read the arrow side and position stored there. All input paths share
 * selectedIndex, where -1 means nothing is highlighted.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.resource.ResourceHelper;

class PopupBarView extends View
{
  /**
   * Number of consecutive trackball moves in one direction that must be exceeded before the
   * selection steps once.
   */
  private static final int TRACKBALL_SLOP = 3;
  private int[] buttons;
  private String[] cookies;
  private int style;
  private Paint paint;
  private Resources res;
  private PopupBarListener listener;
  final PopupBar popupBar;
  /**
   * Highlighted button index, or -1; moved by keys, trackball and touch, and read by onDraw and
   * the click paths.
   */
  private int selectedIndex = -1;
  /**
   * Button that received ACTION_DOWN, so later moves can tell whether the finger is still on it.
   */
  private int trackingIndex = -1;
  private Bitmap[] bmButtons;
  private Bitmap bmSelectedLeft;
  private Bitmap bmSelectedCenter;
  private Bitmap bmSelectedRight;
  private Bitmap bmSelectedSingle;
  private Bitmap bmArrow;
  private Bitmap bmSeparator;
  private Drawable selectedDrawable;
  private boolean anchorTop;
  /**
   * Left and top of the arrow bitmap in view coordinates, set only by setAnchorPosition.
   */
  private int anchorX;
  private int anchorY;
  public int padding;
  public int cornerRadius;
  public int textSize;
  private int spacing;
  private int trackBallDeltaX = 0;
  /**
   * Full view size in pixels, fixed in the constructor and reported unchanged by onMeasure.
   */
  private int width;
  private int height;
  
  private Drawable backgroundDrawable;

  PopupBarView(
      PopupBar popupBar, Context cx,
      int[] buttons, 
      String[] cookies,
      int style,
      PopupBarListener listener)
  {
    super(cx);
    this.popupBar = popupBar;
    this.buttons = buttons;
    this.cookies = cookies;
    this.style = style;
    this.listener = listener;
    res = cx.getResources();
    paint = new Paint();
    paint.setAntiAlias(true);
    bmButtons = new Bitmap[buttons.length];
    for (int i = 0; i < buttons.length; i++) {
      bmButtons[i] = BitmapFactory.decodeResource(res, buttons[i]);
    }

    boolean tabletLook 
      = (style & PopupBar.STYLE_TABLET) == PopupBar.STYLE_TABLET;

    if (tabletLook) {
      backgroundDrawable = res.getDrawable(ResourceHelper.getDrawable("ged_actionbar_dd_quickpdf_background"));
      selectedDrawable = res.getDrawable(ResourceHelper.getDrawable("ged_actionbar_press_background"));
      bmArrow = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("ged_actionbar_dd_quickpdf_arrow"));
      bmSeparator = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("ged_actionbar_icon_separator"));
      padding = Utils.spToPx(cx, 10);
      spacing = Utils.spToPx(cx, 8);
      // The tablet body reserves the button height, one padding and an arrow height; another arrow
      // height is added after the background bounds are set.
      height = bmButtons[0].getHeight() + padding + bmArrow.getHeight();
    } else {
      backgroundDrawable = res.getDrawable(ResourceHelper.getDrawable("sm_fl_toolbar_bg"));
      bmSelectedLeft = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_left"));
      bmSelectedCenter = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_center"));
      bmSelectedRight = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_right"));
      bmSelectedSingle = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_single"));
      bmArrow = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("sm_fl_toolbar_bg_arrow"));
      bmSeparator = BitmapFactory.decodeResource(res, ResourceHelper.getDrawable("sm_toolbar_delimeter"));
      padding = Utils.spToPx(cx, 5);
      spacing = 0;
      height = backgroundDrawable.getIntrinsicHeight();
    }

    // Layout uses only the first bitmap's size, so every button is treated as that size and at
    // least one button is required. Example: 3 buttons 40 px wide, spacing 8 and padding 10 give
    // 120 + 16 + 20 = 156.
    width = buttons.length * bmButtons[0].getWidth();
    width += spacing * (buttons.length - 1);
    width += padding << 1;
    // Bounds are set before the arrow height is added, so the background covers only the bar and
    // the arrow sits in the extra strip.
    backgroundDrawable.setBounds(0, 0, width, height);
    height += bmArrow.getHeight();
  }

  // Returns a button's rectangle
  private Rect getButtonRect(int index)
  {
    Rect rect = new Rect();
    int bw = bmButtons[0].getWidth();
    int bh = bmButtons[0].getHeight();
    int yof = calcButtonYOffset();
    // Buttons start after the left padding and repeat every bw + spacing. Example: padding 10,
    // spacing 8, bw 40, index 2 gives left 106, right 146.
    rect.left = padding + (spacing + bw) * index;
    rect.top = padding + yof;
    rect.right = rect.left + bw;
    rect.bottom = rect.top + bh;
    return rect;
  }

  private int calcButtonYOffset()
  {
    boolean tabletLook = (style & PopupBar.STYLE_TABLET) == PopupBar.STYLE_TABLET;
    // With the tablet skin and the arrow on top, buttons move down 5 sp to clear the arrow;
    // otherwise there is no shift.
    return (anchorTop && tabletLook) 
      ? Utils.spToPx(getContext(), 5) 
      : 0;
  }

  // Returns the index for the button containing the point [x, y]
  private int hitTest(int x, int y)
  {
    for (int i = 0; i < buttons.length; i++) {
      if (getButtonRect(i).contains(x, y)) {
        return i;
      }
    }
    // Points in the padding or in the gaps between buttons match no rectangle and give -1.
    return -1;
  }

  private boolean isHorizontal()
  {
    return (style & PopupBar.STYLE_HORIZONTAL) == PopupBar.STYLE_HORIZONTAL;
  }

  @Override 
  protected void onDraw(Canvas canvas)
  {
    final int baseline = 
      Math.round((-paint.ascent() - paint.descent()) / 2.0f);

    Rect anchorRect = new Rect(
        anchorX, 
        anchorY, 
        anchorX + bmArrow.getWidth(), 
        anchorY + bmArrow.getHeight());

    boolean tabletLook 
      = (style & PopupBar.STYLE_TABLET) == PopupBar.STYLE_TABLET;

    // The plain skin draws only its background; there bmArrow only affects the height and anchor
    // position.
    if (!tabletLook) {
      backgroundDrawable.draw(canvas);
    } else {
      if (anchorTop) {
        backgroundDrawable.draw(canvas);
        canvas.drawBitmap(bmArrow, null, anchorRect, paint);
      } else {
        // Draw the background and arrow flipped vertically
        canvas.save();
        // After mirroring about y = 0 and this translate, a background point at local y lands at
        // canvas y = height - arrowHeight - y, so the bar appears upside down inside the view. The
        // next translate is applied in the mirrored space and places the arrow rectangle the same
        // way.
        canvas.scale(1.0f, -1.0f);
        canvas.translate(0, -height + bmArrow.getHeight());
        backgroundDrawable.draw(canvas);
        canvas.translate(0, bmArrow.getHeight() - height);
        canvas.drawBitmap(bmArrow, null, anchorRect, paint);
        canvas.restore();
      }
    }
    
    for (int i = 0; i < buttons.length; i++) {
      Rect rect = getButtonRect(i);
      if (i == selectedIndex) {
        if (selectedDrawable != null) {
          Rect r = new Rect(rect);
          // A negative inset grows the highlight by half the spacing on each side, so it fills the
          // gap up to the neighbours.
          r.inset(-spacing / 2, -spacing / 2);
          selectedDrawable.setBounds(r);
          selectedDrawable.draw(canvas);
        } else {
          // Plain skin: the first button takes the left cap drawn at x = 0, or the single cap when
          // there is only one button; later buttons take the center or right cap at their own left
          // edge.
          if (i == 0) {
            if (buttons.length > 1) {
              canvas.drawBitmap(
                  bmSelectedLeft, 
                  0, 
                  0, 
                  paint);
            } else {
              canvas.drawBitmap(
                  bmSelectedSingle, 
                  0, 
                  0, 
                  paint);
            }
          } else if (i < buttons.length - 1) {
            canvas.drawBitmap(
                bmSelectedCenter, 
                rect.left, 
                0, 
                paint);
          } else {
            canvas.drawBitmap(
                bmSelectedRight, 
                rect.left, 
                0, 
                paint);
          }
        }
      }
      canvas.drawBitmap(bmButtons[i], null, rect, paint);
      if (i < buttons.length - 1) {
        // Separators are centered in the gap after each button except the last, and vertically on
        // the button's center.
        int x = rect.right + spacing / 2 - bmSeparator.getWidth() / 2;
        float y = rect.exactCenterY() - bmSeparator.getHeight() / 2; 
        canvas.drawBitmap(bmSeparator, x, y, paint);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      if (selectedIndex == -1) {
        // Left with nothing highlighted selects the last button; at index 0 it stays put, so
        // selection never wraps. Example: 3 buttons, -1, then left, left gives 2, then 1.
        selectedIndex = buttons.length - 1;
        invalidate();
      } else if (selectedIndex > 0) {
        selectedIndex--;
        invalidate();
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (selectedIndex == -1) {
        selectedIndex = 0;
        invalidate();
      } else if (selectedIndex < buttons.length - 1) {
        selectedIndex++;
        invalidate();
      }
    }
    // Every key press is consumed, whatever its code.
    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER 
        || keyCode == KeyEvent.KEYCODE_ENTER) {
      if (listener != null && selectedIndex != -1) {
        // Sends the button's resource id and its cookie, or "" when no cookies array was given; a
        // non-null cookies array must be at least as long as buttons.
        listener.onClick(
            buttons[selectedIndex], 
            cookies == null ? "" : cookies[selectedIndex]);
      }
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      popupBar.dismiss();
    }
    return true;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(
        width + padding * 2, 
        height + padding * 2);

    // The measure specs are ignored; PopupBar.show measures with UNSPECIFIED and uses this width
    // and height to place and center the popup.
    setMeasuredDimension(width, height);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean eventHandled = false;
    int x = (int)event.getX();
    int y = (int)event.getY();
    int index = hitTest(x, y);
    // When the popup is touchable, any event outside a button dismisses it, whatever the action.
    if (popupBar.isTouchable() && index == -1) {
      popupBar.dismiss();
    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (index >= 0) {
        selectedIndex = index;
        trackingIndex = index;
        invalidate();
        eventHandled = true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (trackingIndex >= 0) {
        if (index != trackingIndex) {
          // Sliding off the pressed button clears the highlight and sliding back restores it, so
          // lifting elsewhere fires nothing.
          selectedIndex = -1;
          invalidate();
        } else if (selectedIndex != trackingIndex) {
          selectedIndex = trackingIndex;
          invalidate();
        }
        eventHandled = true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // A highlighted button on release fires the listener; otherwise tracking is reset.
      if (selectedIndex >= 0) {
        if (listener != null) {
          listener.onClick(
              buttons[selectedIndex], 
              cookies == null ? "" : cookies[selectedIndex]);
        }
        eventHandled = true;
      } else {
        trackingIndex = -1;
      }
    }
    return eventHandled;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (listener != null && selectedIndex != -1) {
        listener.onClick(
            buttons[selectedIndex], 
            cookies == null ? "" : cookies[selectedIndex]);
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (event.getX() < 0) {
        // A move in the opposite direction restarts the count. Example: four leftward moves give
        // -1, -2, -3, -4; only -4 is past -3, so the selection steps once and the count returns to
        // 0.
        if (trackBallDeltaX > 0) trackBallDeltaX = 0;
        trackBallDeltaX--;
        if (trackBallDeltaX < -TRACKBALL_SLOP) {
          if (selectedIndex == -1) {
            selectedIndex = buttons.length - 1;
            invalidate();
          } else if (selectedIndex > 0) {
            selectedIndex--;
            invalidate();
          }
          trackBallDeltaX = 0;
        }
      } else if (event.getX() > 0) {
        if (trackBallDeltaX < 0) trackBallDeltaX = 0;
        trackBallDeltaX++;
        if (trackBallDeltaX > TRACKBALL_SLOP) {
          if (selectedIndex == -1) {
            selectedIndex = 0;
            invalidate();
          } else if (selectedIndex < buttons.length - 1) {
            selectedIndex++;
            invalidate();
          }
          trackBallDeltaX = 0;
        }
      }
    }
    // All trackball events are consumed.
    return true;
  }

  public void setAnchorPosition(boolean anchorTop, int anchorOffset)
  {
    this.anchorTop = anchorTop;

    int anchorWidth = bmArrow.getWidth();

    // Keep the arrow away from the bar's edges
    int minRectWidth = padding + (anchorWidth << 1);
    // One button always gets the arrow at its center; otherwise the offset is clamped to keep
    // padding plus two arrow widths from each edge. Example: padding 10 and a 20 px arrow give 50,
    // so with width 156 an offset of 30 becomes 50.
    if (buttons.length == 1) {
      this.anchorX = getButtonRect(0).centerX();
    } else if (anchorOffset < minRectWidth) {
      this.anchorX = minRectWidth;
    } else if (anchorOffset > this.width - minRectWidth) {
      this.anchorX = this.width - minRectWidth;
    } else {
      this.anchorX = anchorOffset;
    }

    if (anchorTop) {
      this.anchorY = padding;
    } else {
      this.anchorY = height + padding;
    }

    // anchorX was the arrow's center; subtracting half its width makes it the bitmap's left edge,
    // so 50 becomes 40.
    this.anchorX -= anchorWidth / 2;
    // On top the arrow starts at y = 0; below it fills the last arrow height, and the plain skin
    // raises it a further half arrow plus one pixel.
    if (anchorTop) {
      this.anchorY = 0;
    } else {
      this.anchorY = height - bmArrow.getHeight();
      boolean tabletLook = (style & PopupBar.STYLE_TABLET) == PopupBar.STYLE_TABLET;
      if (!tabletLook) {
        this.anchorY -= bmArrow.getHeight() / 2 + 1;
      }
    }
  }
}
