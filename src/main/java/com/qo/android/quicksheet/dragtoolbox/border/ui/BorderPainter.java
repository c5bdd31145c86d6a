/*
 * Static drawing helpers for border previews. drawStyledLine draws one line in a numbered border
 * style with two shared Paints, tile repeats a drawable along the middle of a rect, and
 * createTintedBitmap renders a drawable recolored to one color. strokePaint is shared and changed
 * on each call, so every style case restores width 0 and no path effect before it returns, and
 * calls must stay on one thread. Dashed styles draw a white line first so the dash gaps show white
 * rather than what lies beneath.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BorderPainter
{

    /**
     * Used only as the white underlay line beneath dashed and double styles.
     */
    private static Paint whitePaint;

    private static Paint strokePaint;

    static
    {
        whitePaint = new Paint();
        whitePaint.setColor(0xffffffff);
        strokePaint = new Paint();
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        // A stroke width of 0 is Android's one-pixel hairline; every case that widens the stroke
        // sets it back to this value.
        strokePaint.setStrokeWidth(0.0F);
    }

    public BorderPainter()
    {
    }

    /**
     * Style 0 and any value not listed draw nothing. The color is set on strokePaint only, so the
     * underlay stays white. type is read only by style 6.
     */
    public static void drawStyledLine(Canvas canvas, int style, int startX, int startY, int endX, int endY, int type, int color)
    {
        strokePaint.setColor(color);
        DashPathEffect dashPattern;
        switch (style)
        {
            // Style -1 draws the same pattern as style 4: 2 pixels on, 2 off, over a white
            // underlay.
            case -1: 
                float dashInterval1[] = {
                    2.0F, 2.0F
                };
                dashPattern = new DashPathEffect(dashInterval1, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                // Clearing the effect keeps the next call with a solid style from coming out
                // dashed.
                strokePaint.setPathEffect(null);
                break;

            case 0:
            default:
                break;

            case 1:
                // Solid hairline in the given color.
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                break;

            case 2:
                strokePaint.setStrokeWidth(2.0F);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setStrokeWidth(0.0F);
                break;

            case 3:
                // Denser dash: 2 pixels on, 1 off.
                float dashInterval2[] = {
                    2.0F, 1.0F
                };
                dashPattern = new DashPathEffect(dashInterval2, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                break;

            case 4:
                float dashInterval3[] = {
                    2.0F, 2.0F
                };
                dashPattern = new DashPathEffect(dashInterval3, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                break;

            case 5:
                strokePaint.setStrokeWidth(3F);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setStrokeWidth(0.0F);
                break;

            // Double line: a white centre line, then two hairlines one pixel to either side. For
            // example, with type 0 and a line at x = 10, the strokes fall at x = 9 and x = 11. A
            // type outside 0 to 3 gets no shift, so both strokes land on the white line.
            case 6:
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                if (type == 0 || type == 1)
                {
                    // Types 0 and 1 offset the strokes along x; types 2 and 3 offset them along y.
                    startX--;
                    endX--;
                }
                if (type == 2 || type == 3)
                {
                    startY--;
                    endY--;
                }
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                if (type == 0 || type == 1)
                {
                    // Adding 2 moves from one pixel before the original position to one pixel
                    // after it.
                    startX += 2;
                    endX += 2;
                }
                if (type == 2 || type == 3)
                {
                    startY += 2;
                    endY += 2;
                }
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                break;

            case 7:
                // Dotted: 1 pixel on, 1 off.
                float dashInterval4[] = {
                    1.0F, 1.0F
                };
                dashPattern = new DashPathEffect(dashInterval4, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                break;

            case 8:
                // Long dash: 6 pixels on, 2 off, 2 pixels wide.
                float dashInterval5[] = {
                    6F, 2.0F
                };
                strokePaint.setStrokeWidth(2.0F);
                dashPattern = new DashPathEffect(dashInterval5, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                strokePaint.setStrokeWidth(0.0F);
                break;

            case 9:
                // Dash-dot: a 6-pixel dash, a gap, a 2-pixel dot, a gap, drawn as a hairline.
                // Style 10 is the same pattern 2 pixels wide.
                float dashInterval8[] = {
                    6F, 2.0F, 2.0F, 2.0F
                };
                dashPattern = new DashPathEffect(dashInterval8, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                break;

            case 10:
                float dashInterval6[] = {
                    6F, 2.0F, 2.0F, 2.0F
                };
                strokePaint.setStrokeWidth(2.0F);
                dashPattern = new DashPathEffect(dashInterval6, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                strokePaint.setStrokeWidth(0.0F);
                break;

            case 11:
                // Dash-dot-dot: a 6-pixel dash followed by two 2-pixel dots, each followed by a
                // 2-pixel gap. Style 12 draws it 2 pixels wide.
                float dashInterval10[] = {
                    6F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F
                };
                dashPattern = new DashPathEffect(dashInterval10, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                break;

            case 12:
                float dashInterval7[] = {
                    6F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F
                };
                strokePaint.setStrokeWidth(2.0F);
                dashPattern = new DashPathEffect(dashInterval7, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                strokePaint.setPathEffect(null);
                strokePaint.setStrokeWidth(0.0F);
                break;

            // Only the white underlay is 2 pixels wide, because the width returns to 0 before the
            // two dashed hairlines are drawn.
            case 13:
                float dashInterval9[] = {
                    6F, 2.0F, 2.0F, 2.0F
                };
                strokePaint.setStrokeWidth(2.0F);
                dashPattern = new DashPathEffect(dashInterval9, 0.0F);
                strokePaint.setPathEffect(dashPattern);
                canvas.drawLine(startX, startY, endX, endY, whitePaint);
                strokePaint.setStrokeWidth(0.0F);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                // The second copy is shifted one pixel up and left on both axes at once.
                canvas.drawLine(startX - 1, startY - 1, endX - 1, endY - 1, strokePaint);
                strokePaint.setPathEffect(null);
                break;
        }
    }

    /**
     * Tiles the drawable down a column centred in bounds.
     */
    public static void tileVertically(Drawable drawable, Rect bounds, Canvas canvas)
    {
        tile(true, drawable, bounds, canvas);
    }

    /**
     * Tiles the drawable across a row centred in bounds.
     */
    public static void tileHorizontally(Drawable drawable, Rect bounds, Canvas canvas)
    {
        tile(false, drawable, bounds, canvas);
    }

    /**
     * The drawable's minimum height and width give the tile size, and they are also the loop
     * steps, so both must be positive. The caller's bounds Rect is changed in place.
     */
    private static void tile(boolean vertical, Drawable drawable, Rect bounds, Canvas c)
    {
        int unitDimension = drawable.getMinimumHeight();
        int unitSpan = drawable.getMinimumWidth();
        
        if (vertical)
        {
            // Narrows the rect to a centred column one tile wide. For example, left 0, right 20
            // and tile width 6 give left 7, right 13.
            bounds.left = bounds.left + (bounds.right - bounds.left) / 2 - unitSpan / 2;
            bounds.right = bounds.left + unitSpan;
            int start = bounds.top;
            int end = bounds.bottom;
            int increment = unitDimension;
            // Tiles start at top and step by the tile height. The last tile can run past bottom:
            // with top 0, bottom 25 and height 10, tiles start at 0, 10 and 20.
            for (int i = start; i < end; i += increment)
            {
                drawable.setBounds(bounds.left, i, bounds.right, i + unitDimension);
                drawable.draw(c);
            }

        } else
        {
            // Narrows the rect to a centred row one tile high, then steps rightward by the tile
            // width in the same way.
            bounds.top = bounds.top + (bounds.bottom - bounds.top) / 2 - unitDimension / 2;
            bounds.bottom = bounds.top + unitDimension;
            int start = bounds.left;
            int end = bounds.right;
            int increment = unitSpan;
            for (int i = start; i < end; i += increment)
            {
                drawable.setBounds(i, bounds.top, i + unitSpan, bounds.bottom);
                drawable.draw(c);
            }

        }
    }

    /**
     * Draws the sprite stretched over a new ARGB bitmap, then fills the bitmap with idColor using
     * SRC_IN. This keeps the sprite's alpha and replaces its colors, giving its shape in a single
     * color.
     */
    public static Bitmap createTintedBitmap(int idColor, int width, int height, Drawable sprite)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint spritePaint = new Paint();
        // Filtering is off, so edges are not smoothed when the bitmap is drawn scaled.
        spritePaint.setFilterBitmap(false);
        spritePaint.setColor(idColor);
        spritePaint.setStyle(android.graphics.Paint.Style.FILL);
        sprite.setBounds(0, 0, width, height);
        sprite.draw(canvas);
        // The transfer mode is set after the sprite is drawn, so it applies only to the fill rect
        // and not to the sprite itself.
        spritePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0.0F, 0.0F, width, height, spritePaint);
        return bitmap;
    }
}
