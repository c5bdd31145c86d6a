/*
 * An inline span that draws a Word picture inside text at a given scale and loads its drawable
 * lazily. The drawable is kept in a soft reference and in PictureLoader's shared cache. It is
 * created either on the drawing thread or by an ImageLoadTask queued on the IO thread, and until
 * it is available a grey loading placeholder is drawn, or a red cross once loading has failed.
 * Sizes come from the picture's shape size in EMUs (12700 per point), crop values in 1/100000
 * units and rotation, with the rotated bounding box used as the span's width and height. The state
 * field moves from 0 through 1 to 2, or to 4 on failure; scale changes reset it to 0 unless it is
 * 4. draw, loadDrawable and the scale setters all synchronize on the span itself.
 */
package com.qo.android.quickword;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextPaint;

import com.qo.android.quickword.images.PictureLoader;
import com.qo.android.quickword.threads.ThreadHolder;
import com.qo.android.spans.QOMeasurableSpanInterface;
import com.qo.android.text.InlineObject;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.lang.ref.SoftReference;

import org.apache.poi.xwpf.model.ShapeProperties;
import org.apache.poi.xwpf.model.ShapeProperties$Line;
import org.apache.poi.xwpf.usermodel.XPicture$Anchor;
import org.apache.poi.xwpf.usermodel.XPicture$Anchor$Position;
import org.apache.poi.xwpf.usermodel.XPicture;

/**
 * ImageSpan for images in QuickWord.
 */
public class QWImageSpan implements QOMeasurableSpanInterface, InlineObject, Cloneable {

  private static final long serialVersionUID = 346432652631L;
  private final Paint paint = new Paint();
  private final TextPaint textPaint = new TextPaint();
  private XPicture xPicture = null;
  /**
   * Multiplies point sizes into pixel sizes; changing it through setScale marks the image for
   * reloading.
   */
  private float scale = 1f;
  /** The scale used for loading the image - usually, this is equal to scale, but it can be smaller when drawing */
  float loadScale = -1f;
  /** The last known x drawing position */
  private float lastX = -1f;
  /** The last known baseline drawing position */
  private float lastYBaseline = -1f;
  /** Decides whether a background load may be started. */
  final PageInvalidator backgroundLoadingListener;
  /** Contains a drawable if this image has been loaded already. */
  SoftReference<Drawable> drawableRef = new SoftReference<Drawable>(null);
  /** The state of this span: 0 = not loaded, 1 = loading, 2 = loaded, 4 = loading failed */
  int state = 0;
  /**
   * Created on the first bordered draw, then reused with a new stroke width and colour on each
   * draw.
   */
  private Paint borderPaint;

  /**
   * Starts in state 0 with an empty soft reference, so the first draw shows the placeholder and
   * starts a load.
   */
  public QWImageSpan(XPicture xPicture, float scale, PageInvalidator backgroundLoadingListener) {
    this.xPicture = xPicture;
    this.scale = scale;
    this.backgroundLoadingListener = backgroundLoadingListener;
  }

  /**
   * Copy constructor.
   *
   * @param stretchedSpan scaled span
   * @param scale scale for the width
   * @param aspectRatioScale scale for the height
   * @param rotation the rotation
   * @param bmd the drawable, if already loaded
   */
  public QWImageSpan(final QWImageSpan stretchedSpan, final float scale, final float aspectRatioScale, final int rotation, final Drawable bmd) {
    // The source picture is copied, then resized: width times scale, height times
    // aspectRatioScale, and the rotation replaced. For example, a 1270000-EMU (100 pt) width with
    // scale 0.5 becomes 635000.
    this(stretchedSpan.xPicture.copy(), stretchedSpan.scale, stretchedSpan.backgroundLoadingListener);

    xPicture.setShapeWidth((int) (xPicture.getShapeWidth() * scale));
    xPicture.setShapeHeight((int) (xPicture.getShapeHeight() * aspectRatioScale));
    xPicture.setRotation(rotation);

    // The given drawable takes the new scaled size as its bounds.
    if (null != bmd) {
      bmd.setBounds(0, 0, getScaledWidth(), getScaledHeight());
    }
    drawableRef = new SoftReference<Drawable>(bmd);
    // The span is marked loaded. If bmd was null, later lookups fall back to PictureLoader's
    // cache, and resolveDrawable resets the state to 0 when that also fails.
    state = 2;
    if (TextFormatUtils.isEnabled()) {
      TextFormatUtils.isEnabledByDefault();
      PictureLoader.cacheDrawable(xPicture, bmd);
    }
  }

  public final XPicture getXPicture() {
    return xPicture;
  }

  /**
   * A failed image (state 4) stays failed, so a zoom alone does not retry it; any other state
   * returns to 0 so the image is loaded again at the new scale.
   */
  public final void setScale(final float scale) {
    if (scale != this.scale) {
      synchronized (this) {
        this.scale = scale;
        if (state != 4) {
          state = 0;
        }
      }
    }
  }

  /**
   * Sets the scale that is used to load this image. Usually, this is equal to scale, but it can be smaller
   * when drawing at a small scale.
   * 
   * @param loadScale the scale factor
   */
  public final void setLoadScale(final float loadScale) {
    if (loadScale != this.loadScale) {
      synchronized (this) {
        this.loadScale = loadScale;
        if (state != 4) {
          state = 0;
        }
      }
    }
  }

  /**
   * Crop values are in 1/100000 of the full size, so a cropLeft of 25000 gives 0.25.
   */
  public final float getWrapLeft() {
    return xPicture.getCropLeft() / 100000f;
  }

  public final float getWrapTop() {
    return xPicture.getCropTop() / 100000f;
  }

  public final float getWrapRight() {
    return xPicture.getCropRight() / 100000f;
  }

  public final float getWrapBottom() {
    return xPicture.getCropBottom() / 100000f;
  }

  /**
   * The fraction of the width left after cropping: a left crop of 10000 and a right crop of 15000
   * give 1 - 0.25 = 0.75.
   */
  public final float getInnerWidthRatio() {
    return 1f - (xPicture.getCropLeft() + xPicture.getCropRight()) / 100000f;
  }

  public final float getInnerHeightRatio() {
    return 1f - (xPicture.getCropTop() + xPicture.getCropBottom()) / 100000f;
  }

  // 12700 EMUs per point
  private float getBaseWidth() {
    // The shape width is truncated to whole points and divided by the inner ratio to get the full,
    // uncropped width. For example, 952500 EMUs is 75 pt, and with a ratio of 0.75 this gives 100.
    return (int) (xPicture.getShapeWidth() / 12700f) / getInnerWidthRatio();
  }

  private float getBaseHeight() {
    return (int) (xPicture.getShapeHeight() / 12700f) / getInnerHeightRatio();
  }

  private int getScaledWidth() {
    // The result is truncated to an integer: 100 × 1.5 = 150.
    return (int) (getBaseWidth() * scale);
  }

  private int getScaledHeight() {
    return (int) (getBaseHeight() * scale);
  }

  /**
   * Reads the soft reference first. If it has been cleared and TextFormatUtils.isEnabled() is
   * true, it takes the drawable from PictureLoader's cache and wraps it again; otherwise it
   * returns null.
   */
  private Drawable getCachedDrawable() {
    Drawable drawable = drawableRef.get();
    if (drawable == null) {
      if (TextFormatUtils.isEnabled()) {
        TextFormatUtils.isEnabledByDefault();
        drawable = PictureLoader.getCachedDrawable(xPicture);
        if (drawable != null) {
          drawableRef = new SoftReference<Drawable>(drawable);
          return drawable;
        }
      }
      drawable = null;
    }
    return drawable;
  }

  /**
   * Loads the drawable of this image.
   *
   * @return the loaded drawable or null, if it could not be loaded
   */
  public final Drawable loadDrawable() {
    Drawable drawable;
    synchronized (this) {
      if (state == 2) {
        drawable = getCachedDrawable();
        if (drawable != null) return drawable;
      }
      final float ls = loadScale > 0f ? loadScale : scale;
      drawable = createDrawable(ls);
      cacheDrawable(drawable, scale);
    }
    return drawable;
  }

  /** Checks whether the drawable is already available in its full resolution */
  public final boolean isDrawableReady() {
    return state == 2;
  }

  /** Evicts the cached drawable of this picture. */
  public final void evictCache() {
    PictureLoader.removeCachedDrawable(xPicture);
  }

  /**
   * State becomes 2 only when the drawable was made at the current scale, or when both the load
   * scale and the span scale are at least 1. For example, load 1.0 with scale 2.0 gives 2, while
   * load 0.5 with scale 1.0 leaves the state unchanged, so a later draw loads again. A null
   * drawable marks the image failed (4). The callers in this document call it while holding the
   * span's monitor.
   */
  final void cacheDrawable(Drawable drawable, float fl) {
    if (drawable != null) {
      TextFormatUtils.isEnabledByDefault();
      drawableRef = new SoftReference<Drawable>(drawable);
      final boolean fullSize = fl >= 1f && scale >= 1f;//if the image will never scale up, we don't have to reload
      if (fl == scale || fullSize) {
        state = 2;
      }
    } else {
      state = 4;
    }
  }

  /**
   * PictureLoader receives the unscaled, uncropped base size together with the requested scale.
   */
  public final Drawable createDrawable(final float scale) {
    return PictureLoader.loadDrawable(xPicture, xPicture.getFileName(), getBaseWidth(), getBaseHeight(), scale);
  }

  /**
   * Records the draw position and returns null at once for a failed image. It loads on the drawing
   * thread when TextFormatUtils.isEnabled() is false, or when a loaded image lost its cached
   * drawable, the span was drawn at the same position as before and the page control has been idle
   * since now. Otherwise a state-0 span is marked loading and an ImageLoadTask is queued if the
   * page is visible; if not, the state goes back to 0 so a later draw tries again. In state 1
   * nothing new is queued, and null is returned so draw paints the placeholder.
   */
  private Drawable resolveDrawable(final float x, final float yBaseline, final float fontScale) {
    boolean samePosition = x == lastX && yBaseline == lastYBaseline;
    lastX = x;
    lastYBaseline = yBaseline;
    Drawable drawable;
    if (state == 4) {
    	drawable = null;
    } else {
      final boolean isVisible = Quickword.getInstance().getPageControl().isIdleSince(System.currentTimeMillis());
      // rebuild is worked out before the state-2 check below can reset the state, so a loaded
      // image whose drawable is gone still rebuilds when the other conditions hold.
      final boolean rebuild = (state == 2 && samePosition && isVisible) || !TextFormatUtils.isEnabled();
      if (state == 2) {
        drawable = getCachedDrawable();
        if (drawable != null) return drawable;
        state = 0;
      }
      if (rebuild) {
        state = 1;
        // cacheDrawable compares fontScale, not ls, with the span scale.
        final float ls = loadScale > 0f ? loadScale : fontScale;
        drawable = createDrawable(ls);
        cacheDrawable(drawable, fontScale);
      } else {
        if (state == 0) {
          state = 1;
          final long stamp = System.currentTimeMillis();
          if (backgroundLoadingListener.isPageVisible(stamp)) {
            ThreadHolder.INSTANCE.runOnIoThread(new ImageLoadTask(this, stamp, this, fontScale));
          } else {
            synchronized (this) {
              state = 0;
            }
          }
          drawable = getCachedDrawable();
          if (drawable != null) return drawable;
        }
        drawable = null;
      }
    }
    return drawable;
  }

  /**
   * True only when there is an anchor and it has both a horizontal and a vertical position.
   */
  public final boolean hasAnchorPosition() {
    XPicture$Anchor anchor = xPicture.getAnchor();

    XPicture$Anchor$Position positionH = anchor != null ? anchor.getPositionH() : null;
    XPicture$Anchor$Position positionV = anchor != null ? anchor.getPositionV() : null;

    return positionH != null && positionV != null;
  }

  public final float getAnchorHorizontalOffset() {
    final XPicture$Anchor anchor = xPicture.getAnchor();
    XPicture$Anchor$Position position = anchor != null ? anchor.getPositionH() : null;

    // Converts the EMU offset to whole points, so 254000 gives 20. It is 0 when the anchor, the
    // position or the offset is missing.
    return position != null && position.getPosOffset() != null ? (int) (position.getPosOffset().intValue() / 12700f) : 0;
  }

  public final float getAnchorVerticalOffset() {
    final XPicture$Anchor anchor = xPicture.getAnchor();
    XPicture$Anchor$Position position = anchor != null ? anchor.getPositionV() : null;

    return position != null && position.getPosOffset() != null ? (int) (position.getPosOffset().intValue() / 12700f) : 0;
  }

  public final String getHorizontalRelativeFrom() {
    final XPicture$Anchor anchor = xPicture.getAnchor();
    XPicture$Anchor$Position position = anchor != null ? anchor.getPositionH() : null;

    return position != null ? position.getRelativeFrom() : null;
  }

  public final String getVerticalRelativeFrom() {
    final XPicture$Anchor anchor = xPicture.getAnchor();
    XPicture$Anchor$Position position = anchor != null ? anchor.getPositionV() : null;

    return position != null ? position.getRelativeFrom() : null;
  }

  public final String getAnchorWrap() {
    final XPicture$Anchor anchor = xPicture.getAnchor();
    return anchor != null ? anchor.getWrap() : null;
  }

  /**
   * Returns the anchor's behind-document flag, and false when there is no anchor.
   */
  public final boolean isAnchorLocked() {
    final XPicture$Anchor anchor = xPicture.getAnchor();
    return anchor != null && anchor.isBehindDoc();
  }

  @Override
  public final int draw(final Canvas canvas, float x, final float yBaseline, final float wScale) {
    int width;

    synchronized (this) {

      final Drawable recycledDrawable = resolveDrawable(x, yBaseline, scale);

      int save = canvas.save();

      // The visible, cropped size of the image in pixels.
      float scaledWidth = getScaledWidth() * getInnerWidthRatio();
      float scaledHeight = getScaledHeight() * getInnerHeightRatio();

      // lastX and lastYBaseline were just set to x and yBaseline, so the image's bottom sits on
      // the baseline.
      canvas.translate((int) lastX, (float) lastYBaseline - scaledHeight);

      // Centers the image within its rotated bounds.
      canvas.translate((getWidth() - scaledWidth) / 2f, -(getHeight() - scaledHeight) / 2f);

      // rotate it
      int rotationVal = xPicture.getRotation();
      // Rotates in degrees about the centre of the visible image.
      if (rotationVal != 0) {
    	  canvas.rotate(rotationVal, scaledWidth / 2, scaledHeight / 2);
      }

      float wrapLeft = getWrapLeft();
      float wrapTop = getWrapTop();
      float wrapRight = getWrapRight();
      float wrapBottom = getWrapBottom();

      // Shifts the canvas left and up by the cropped margins and clips to the uncropped region,
      // whose coordinates are in full-image space. For example, with a width of 200 and a left
      // crop of 0.25, the drawable is shifted by -50 and only its part from x=50 onward stays
      // visible, starting at the origin.
      if (wrapLeft != 0f || wrapTop != 0f || wrapRight != 0f || wrapBottom != 0f) {
        float clipLeft = wrapLeft * getScaledWidth();
        float clipTop = wrapTop * getScaledHeight();
        float clipRight = (1 - wrapRight) * getScaledWidth();
        float clipBottom = (1 - wrapBottom) * getScaledHeight();

        canvas.translate(-clipLeft, -clipTop);
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
      }

      if (recycledDrawable != null) {
        if (TextFormatUtils.isEnabled()) {
          TextFormatUtils.isEnabledByDefault();
          PictureLoader.cacheDrawable(xPicture, recycledDrawable);
        }
        // Each edge is drawn as a line set in by half the stroke width, so the stroke stays inside
        // the image rectangle. The sRGB colour is made fully opaque.
        ShapeProperties$Line borderInfo = xPicture.getShapeProperties().getLine();
        if (borderInfo != null) {
          float borderWidth = getBorderWidth();

          int scaledWidth1 = getScaledWidth();
          int scaledHeight1 = getScaledHeight();

          if (null == borderPaint) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
          }
          borderPaint.setStrokeWidth(borderWidth);

          borderPaint.setColor(xPicture.getShapeProperties().getLine() == null ? Color.WHITE : Color.argb(255, Color.red(borderInfo.getSrgbClr()),
              Color.green(borderInfo.getSrgbClr()), Color.blue(borderInfo.getSrgbClr())));

          canvas.drawLine(0 + 0, 0f + borderWidth / 2f, scaledWidth1, 0f + borderWidth / 2f, borderPaint);
          canvas.drawLine(scaledWidth1 - borderWidth / 2f, 0f, scaledWidth1 - borderWidth / 2f, scaledHeight1, borderPaint);
          canvas.drawLine(0f, scaledHeight1 - borderWidth / 2f, scaledWidth1, scaledHeight1 - borderWidth / 2f, borderPaint);
          canvas.drawLine(0f + borderWidth / 2f, 0f, 0 + borderWidth / 2f, scaledHeight1, borderPaint);
        }

        // The image is inset by the truncated border width so the border does not cover it. The
        // width is 0 when there is no line or it is at most one pixel.
        int border = (int) getBorderWidth();
        recycledDrawable.setBounds(border, border, getScaledWidth() - border, getScaledHeight() - border);
        if (recycledDrawable instanceof PictureDrawable) {
          PictureDrawable pd = (PictureDrawable) recycledDrawable;
          Picture picture = pd.getPicture();
          Rect bounds = recycledDrawable.getBounds();
          // On a hardware-accelerated canvas the picture is first drawn into an ARGB_8888 bitmap
          // the size of the bounds. This step is skipped when the bounds are empty, because
          // Bitmap.createBitmap rejects a zero width or height.
          if (canvas.isHardwareAccelerated()) {
            // on hardware accelerated canvases the picture is drawn through an offscreen bitmap
            Rect rectHolder = new Rect(0, 0, bounds.width(), bounds.height());
            if (rectHolder.width() > 0 && rectHolder.height() > 0) {
              Bitmap b = Bitmap.createBitmap(rectHolder.width(), rectHolder.height(), Bitmap.Config.ARGB_8888);
              Canvas myCanvas = new Canvas(b);
              myCanvas.drawPicture(picture, rectHolder);
              canvas.drawBitmap(b, bounds.left, bounds.top, null);
            }
          } else {
            canvas.drawPicture(picture, bounds);
          }

        } else {
          recycledDrawable.draw(canvas);
        }
      } else {


        // With no drawable, a failed image gets a placeholder with a red cross in its top-right
        // corner. The cross's arm length is 20 unless either side minus 5 is below 20, in which
        // case it is half the smaller side: a 30×16 image gives 8, so the lines run from (22,8) to
        // (28,2) and from (28,8) to (22,2).
        switch (state) {
            case 4 :
                float scaledWidth1 = getScaledWidth();
                float scaledHeight1 = getScaledHeight();
                drawPlaceholder(canvas, scaledWidth1, scaledHeight1);
                paint.setColor(Color.RED);
                float d2 = 20f;
                if (scaledWidth1 - 4f - 1f < 20f || scaledHeight1 - 4f - 1f < 20f) {
                  d2 = Math.min(scaledWidth1, scaledHeight1) / 2f;
                }
                canvas.drawLine(scaledWidth1 - d2, d2, scaledWidth1 - d2 / 4, d2 / 4, paint);
                canvas.drawLine(scaledWidth1 - d2 / 4, d2, scaledWidth1 - d2, d2 / 4, paint);
                break;
            // All other states show a centred italic loading text, sized 8 times wScale.
            case 1 :
            case 0 :
            case 2 :
                float placeholderWidth = getScaledWidth();
                float placeholderHeight = getScaledHeight();

                drawPlaceholder(canvas, placeholderWidth, placeholderHeight);
                textPaint.setColor(Color.DKGRAY);
                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                textPaint.setTextAlign(Paint.Align.CENTER);
                final float tSize = 8f * wScale;//make the text scale with the application scaling
                textPaint.setTextSize(tSize);
                canvas.drawText(Quickword.getInstance().getString(R.string.text_loading), placeholderWidth / 2, placeholderHeight / 2 + tSize / 2f, textPaint);
                break;
            default:
                break;
        }
      }
      canvas.restoreToCount(save);
      width = getWidth();
    }//sync

    return width;
  }

  public final int getRotation() {
    return xPicture.getRotation();
  }

  public final float getBaseHeightScaled(final float scale) {
    return getBaseHeight() * scale;
  }

  public final float getBaseWidthScaled(final float scale) {
    return getBaseWidth() * scale;
  }

  public final int getRotatedWidth() {
    // This uses the shape size without the crop expansion, truncated to whole points, and takes
    // the bounding box w·|cos| + h·|sin|. A 100×50 shape gives 50 at 90° and about 106 at 45°.
    int width = (int) (xPicture.getShapeWidth() / 12700f);
    int height = (int) (xPicture.getShapeHeight() / 12700f);

    double angleR = Math.toRadians(xPicture.getRotation());

    double sin0 = width * Math.abs(Math.cos(angleR));
    double sin1 = height * Math.abs(Math.sin(angleR));

    return (int) (sin0 + sin1);
  }

  /**
   * The same bounding box as getRotatedWidth with width and height swapped, so a 100×50 shape
   * gives 100 at 90°.
   */
  private int getRotatedHeight() {
    int width = (int) (xPicture.getShapeWidth() / 12700f);
    int height = (int) (xPicture.getShapeHeight() / 12700f);

    double angleR = Math.toRadians(xPicture.getRotation());

    double sin0 = height * Math.abs(Math.cos(angleR));
    double sin1 = width * Math.abs(Math.sin(angleR));

    return (int) (sin0 + sin1);
  }

  @Override
  public final int getWidth() {
    return (int) (getRotatedWidth() * scale);
  }

  @Override
  public final int getHeight() {
    return (int) (getRotatedHeight() * scale);
  }

  public final int getScaledRotatedWidth(final float scale) {
    return (int) (getRotatedWidth() * scale);
  }

  public final int getScaledRotatedHeight(final float scale) {
    return (int) (getRotatedHeight() * scale);
  }

  /**
   * Fills light grey, then outlines dark grey, and leaves the shared paint in STROKE style.
   */
  private void drawPlaceholder(final Canvas c, final float w, final float h) {
    paint.setColor(Color.LTGRAY);
    paint.setStyle(Paint.Style.FILL);
    c.drawRect(0, 0, w, h, paint);

    paint.setColor(Color.DKGRAY);
    paint.setStyle(Paint.Style.STROKE);
    c.drawRect(0, 0, w, h, paint);
  }

  private float getBorderWidth() {

    float borderWidth = 0f;
    if (xPicture.getShapeProperties().getLine() != null) {
      // The line width in EMUs becomes points and then pixels at the span scale: 12700 EMUs (1 pt)
      // at scale 2 gives 2.
      float width = xPicture.getShapeProperties().getLine().getW() / 12700f * scale;
      // borders of one pixel or less are not drawn
      if (width > 1) {
        borderWidth = width;
      }
    }
    return borderWidth;
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares the paints, soft reference, listener
   * and state with this span, and only the picture is replaced. A drawable cached for the old
   * picture is registered in PictureLoader under the new one. It returns null if cloning fails,
   * after logging the error.
   */
  public final Object cloneWithPicture(final XPicture newPic) {
    QWImageSpan newus;
    try {
      newus = (QWImageSpan) super.clone();
      newus.xPicture = newPic;
      if (this.xPicture != null) {
        final Drawable cd = PictureLoader.getCachedDrawable(this.xPicture);
        if (cd != null) {
          PictureLoader.cacheDrawable(newus.xPicture, cd);
        }
      }
    } catch (CloneNotSupportedException e) {
      newus = null;
      Logger2.error(e);
    }
    return newus;
  }

  @Override
  public Object clone() {
    // Clones onto a copy of the current picture.
    return cloneWithPicture(xPicture.copy());
  }

}
