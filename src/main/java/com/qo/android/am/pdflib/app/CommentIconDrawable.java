/*
 * Draws a square comment-type icon chosen by an integer type code and coloured with a given color.
 * On each draw it decodes a bitmap resource through ResourceHelper, paints it scaled into a
 * size-by-size rect and recycles it. For some codes it tints that bitmap, and for others it adds
 * line or band overlays in the color. The side length is set once in the constructor and reported
 * as both the intrinsic and the minimum size.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.qo.android.resource.ResourceHelper;

/**
 * Draws the various comment icons
 */
final class CommentIconDrawable extends Drawable
{
    /**
     * Edge length in pixels. All overlay coordinates and the stroke width are integer fractions of
     * it, in elevenths or twenty-seconds.
     */
    private int size;

    /**
     * Selects which branch of draw runs. A code that matches no branch leaves the canvas
     * untouched.
     */
    private int type;

    /**
     * Used both as the multiply tint on shape icons and as the paint color for overlay lines and
     * bands.
     */
    private int color;

    private CommentsScreen screen;

    CommentIconDrawable(CommentsScreen screen, Context context, int type,
            int color)
    {
        this.screen = screen;
        this.color = color;
        this.type = type;

        // If spToPx returns 36, every overlay below works in elevenths of 36, and the stroke width
        // is 36 / 11 = 3.
        this.size = Utils.spToPx(context, 36);
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
     */
    @Override
    public final void draw(Canvas canvas)
    {
        canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Integer division: a 36 px icon gets a 3 px stroke. Anything under 11 px gets 0, which
        // Android draws as a hairline.
        paint.setStrokeWidth(size / 11);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        // The destination rect scales every bitmap to the full icon size, whatever its own pixel
        // dimensions.
        android.graphics.Rect rect = new Rect(0, 0, size, size);

        Resources resources = this.screen.getResources();

        // Draw foreground image
        if (this.type == 11 || this.type == 14
                || this.type == 10 || this.type == 13
                || this.type == 15
                || this.type == 16
                || this.type == 12
                || this.type == 1)
        {
            // Get the resource id of the image to use
            int resId = -1;

            if (this.type == 11)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_arrow");
            }
            else if (this.type == 14)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_cloud");
            }
            else if (this.type == 10)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_line");
            }
            else if (this.type == 13)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_oval");
            }
            else if (this.type == 15)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_polygon");
            }
            else if (this.type == 16)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_polygon_line");
            }
            else if (this.type == 12)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_rectangle");
            }
            else if (this.type == 1)
            {
                resId = ResourceHelper.getDrawable("cer_ic_comment_sticky_note");
            }

            // Every code admitted by the outer test assigns resId. This check therefore skips
            // drawing only if ResourceHelper.getDrawable itself returned -1.
            if (resId != -1)
            {
                // @formatter:off
                Bitmap src = BitmapFactory.decodeResource(resources, resId);

                // Apply the color change as a filter
                Bitmap bmp = src.copy(Bitmap.Config.ARGB_8888, true);
                // The copy above is mutable, which a Canvas needs. A decoded resource bitmap
                // cannot be drawn on directly.
                Canvas temp = new Canvas(bmp);
                // MULTIPLY tints the icon: with color 0xFFFF0000 a white pixel turns red and a
                // black pixel stays black. Transparent pixels stay transparent because alphas
                // multiply too.
                temp.drawColor(this.color, PorterDuff.Mode.MULTIPLY);

                // Paint the final result
                canvas.drawBitmap(bmp, null, rect, paint);

                // Clean up
                src.recycle();
                // Both the decoded source and the tinted copy are released after each draw;
                // nothing is cached between draws.
                bmp.recycle();
                // @formatter:on
            }
        }
        else if (this.type == 9)
        {
            // The callout icon is drawn untinted, so color has no effect for this code.
            Bitmap bmp = BitmapFactory.decodeResource(resources,
                    ResourceHelper.getDrawable("cer_ic_comment_callout"));
            canvas.drawBitmap(bmp, null, rect, paint);
            bmp.recycle();
        }
        else if (this.type == 18)
        {
            // Draw an underline representing current line color
            paint.setColor(this.color);
            // At size 36 the underline runs from x=6 to x=29 at y=32 (72/11, 324/11 and 360/11
            // rounded down).
            canvas.drawLine(2 * size / 11,
                            10 * size / 11,
                            9 * size / 11,
                            10 * size / 11,
                            paint);

            // Draw freehand line sprite
            paint.setAlpha(255);
            // The line is drawn first so the pencil bitmap sits on top of it. Alpha is forced back
            // to 255 beforehand so a translucent color does not fade the bitmap.
            Bitmap bmp = BitmapFactory.decodeResource(resources,
                    ResourceHelper.getDrawable("cer_ic_comment_pencil"));
            canvas.drawBitmap(bmp, null, rect, paint);
            bmp.recycle();
        }
        else if (this.type == 17)
        {
            Bitmap bmp = BitmapFactory.decodeResource(resources,
                    ResourceHelper.getDrawable("cer_ic_comment_stamp"));
            canvas.drawBitmap(bmp, null, rect, paint);
            bmp.recycle();

            // Draw the color bar
            paint.setColor(this.color);
            // Drawn after the stamp so the bar lies over it. At size 36 it runs from x=4 to x=31
            // at y=34.
            canvas.drawLine(3 * size / 22,
                            21 * size / 22,
                            19 * size / 22,
                            21 * size / 22,
                            paint);
        }
        else if (this.type == 7)
        {
            // Text box and typewriter icons, like the callout, ignore color.
            Bitmap bmp = BitmapFactory.decodeResource(resources,
                    ResourceHelper.getDrawable("cer_ic_comment_text_box"));
            canvas.drawBitmap(bmp, null, rect, paint);
            bmp.recycle();
        }
        else if (this.type == 8)
        {
            Bitmap bmp = BitmapFactory.decodeResource(resources,
                    ResourceHelper.getDrawable("cer_ic_comment_typewriter"));
            canvas.drawBitmap(bmp, null, rect, paint);
            bmp.recycle();
        }
        else if (this.type == 4
                || this.type == 2
                || this.type == 5
                || this.type == 6
                || this.type == 3)
        {

            // Get the text edit image
            Bitmap bmp = BitmapFactory.decodeResource(resources,
                    ResourceHelper.getDrawable("cer_ic_comment_text_edit"));
            // Codes 2 to 6 share this text-edit bitmap and differ only in the coloured overlay
            // drawn next.
            canvas.drawBitmap(bmp, null, rect, paint);

            // Clean up
            bmp.recycle();

            paint.setColor(this.color);
            if (this.type == 4)
            {
                // Code 4: a horizontal line through the middle, from x=6 to x=29 at y=18 for size
                // 36.
                canvas.drawLine(2 * size / 11,
                                size / 2,
                                9 * size / 11,
                                size / 2,
                                paint);

            }
            else if (this.type == 2)
            {
                // Code 2: multiply blending darkens a filled band over the middle half (y 9 to 27
                // at size 36) rather than covering the image, so its dark strokes show through.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                canvas.drawRect(0, size / 4, size, 3 * size / 4, paint);
            }
            else if (this.type == 5)
            {
                // Code 5: two short strokes meeting at (8/11, 8/11) form an upward caret at the
                // lower right.
                canvas.drawLine(7 * size / 11,
                                9 * size / 11,
                                8 * size / 11,
                                8 * size / 11,
                                paint);
                canvas.drawLine(8 * size / 11,
                                8 * size / 11,
                                9 * size / 11,
                                9 * size / 11,
                                paint);
            }
            else if (this.type == 6)
            {
                // Code 6 combines the middle line of code 4 with the caret of code 5.
                canvas.drawLine(2 * size / 11,
                                size / 2,
                                9 * size / 11,
                                size / 2,
                                paint);
                canvas.drawLine(7 * size / 11,
                                9 * size / 11,
                                8 * size / 11,
                                8 * size / 11,
                                paint);
                canvas.drawLine(8 * size / 11,
                                8 * size / 11,
                                9 * size / 11,
                                9 * size / 11,
                                paint);
            }
            else
            {
                // The remaining code, 3, gets a single line at nine elevenths of the height.
                canvas.drawLine(2 * size / 11,
                                9 * size / 11,
                                9 * size / 11,
                                9 * size / 11,
                                paint);
            }
        }

        canvas.restore();
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
     */
    @Override
    public final int getIntrinsicHeight()
    {
        return this.size;
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
     */
    @Override
    public final int getIntrinsicWidth()
    {
        return this.size;
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getMinimumHeight()
     */
    @Override
    public final int getMinimumHeight()
    {
        return this.size;
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getMinimumWidth()
     */
    @Override
    public final int getMinimumWidth()
    {
        return this.size;
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getOpacity()
     */
    @Override
    public final int getOpacity()
    {
        // Only the bitmap and overlays cover the bounds, and the rest stays untouched, so the
        // drawable cannot be reported opaque.
        return PixelFormat.TRANSLUCENT;
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setAlpha(int)
     */
    @Override
    public final void setAlpha(int alpha)
    {
        // Not used
    }

    /*-
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
     */
    @Override
    public final void setColorFilter(ColorFilter cf)
    {
        // Not used
    }
}
