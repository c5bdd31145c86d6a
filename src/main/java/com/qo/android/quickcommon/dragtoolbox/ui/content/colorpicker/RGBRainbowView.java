/*
 * Draws a hue/saturation/value gradient that the user touches to pick a color. onDraw builds the
 * gradient bitmap on first draw and again after a configuration change, masks it with a nine-patch
 * cell shape and shows it as the image. It draws four guide lines around the selected point once
 * setColor has been called. Touches sample a bitmap pixel, store its color and trigger a redraw,
 * and only ACTION_UP notifies the color listeners. Each draw pushes the stored color to the swatch
 * item, and selectNearestColor moves the marker to the gradient pixel closest to that color.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lormelio.android.R;

import java.util.HashSet;

public class RGBRainbowView extends ImageView implements View.OnTouchListener
{
    /**
     * Width before the last configuration change, used to rescale selectedX when the bitmap is
     * rebuilt. A value of 0 means no rescale.
     */
    private int previousWidth;
    /**
     * Set by onConfigurationChanged to force a rebuild of the gradient on the next draw.
     */
    private boolean dirty;
    /**
     * Selected point in view pixels. It stays -1 until a touch or selectNearestColor sets it.
     */
    private int selectedX = -1;
    private int selectedY = -1;
    
    private ColorTarget swatchItem;
    private int color;
    /**
     * Guides appear only after setColor. Touching alone never shows them.
     */
    private boolean guidesHidden = true;
    private Drawable topGuide, bottomGuide, leftGuide, rightGuide;
    
    /**
     * Unmasked gradient, one bitmap pixel per view pixel. Touches and selectNearestColor sample
     * it.
     */
    private Bitmap gradientBitmap;
    
    private HashSet<ColorChangeListener> colorListeners;
    
    public RGBRainbowView(Context context, AttributeSet att)
    {
        super(context, att);

        this.loadGuideDrawables();
        this.setOnTouchListener(this);
    }

    public RGBRainbowView(Context context, AttributeSet att, int defStyle)
    {
        super(context, att, defStyle);

        this.loadGuideDrawables();
        this.setOnTouchListener(this);
    }

    public RGBRainbowView(Context context, HashSet<ColorChangeListener> listeners)
    {
        super(context);

        this.loadGuideDrawables();
        this.setOnTouchListener(this);
        
        this.colorListeners = listeners;
    }

    private void loadGuideDrawables()
    {
        this.setScaleType(ScaleType.FIT_XY);

        // Each guide gets its own drawable instance.
        this.leftGuide = this.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        this.rightGuide = this.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        this.topGuide = this.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        this.bottomGuide = this.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (this.dirty || this.gradientBitmap == null)
        {
            if (this.previousWidth != 0)
            {
                // Keeps the marker at the same fraction of the width. For example, x 100 at old
                // width 400 becomes 150 at width 600.
                this.selectedX = Math.round((float) this.selectedX * this.getWidth() / this.previousWidth);
            }

            final int width = this.getWidth();
            final int height = this.getHeight();
            float[] hsv = new float[3];
            // Hue degrees per column: at width 360 each column is one degree, and at width 720
            // each is half a degree.
            final float spacing = 360f / width;

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Hue runs along x; the top half ramps up saturation, the bottom half ramps down value.
            for (int i = 0; i <= height / 2 - 1; i++)
            {
                for (int j = 0; j < width; j++)
                {
                    hsv[0] = j * spacing;
                    hsv[1] = 2f * i / height;
                    hsv[2] = 1f;

                    int c = Color.HSVToColor(hsv);
                    bmp.setPixel(j, i, c);
                }
            }
            // Bottom half: i counts down from height/2 and is written at row height - i for an
            // even height. Saturation stays 1 while value falls from 1 at the middle to 2/height
            // at the last row. For example, at height 200, row 150 has value 0.5.
            for (int i = height / 2; i > 0; i--)
            {
                for (int j = 0; j < width; j++)
                {
                    hsv[0] = j * spacing;
                    hsv[1] = 1f;
                    hsv[2] = 2f * i / height;

                    int c = Color.HSVToColor(hsv);
                    bmp.setPixel(j, height / 2 - i + height / 2, c);
                }
            }

            this.gradientBitmap = bmp;

            // The copy is used for compositing, so gradientBitmap itself stays unmasked for pixel
            // sampling.
            Bitmap gradientBmp = Bitmap.createBitmap(this.gradientBitmap);

            int width1 = this.getWidth();
            int height1 = this.getHeight();

            // Mask the gradient with the cell shape.
            Bitmap shapeBmp = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.sm_tbox_color_picker_cell_mask);
            byte[] chunk =  shapeBmp.getNinePatchChunk();
            // The nine-patch stretches the mask to the view size, and its opaque area becomes the
            // visible gradient shape.
            NinePatchDrawable npd = new NinePatchDrawable(shapeBmp, chunk, new Rect(), null);

            npd.setBounds(0, 0, width1, height1);
            Bitmap shape = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
            Canvas s = new Canvas(shape);
            npd.draw(s);

            Bitmap result = Bitmap.createBitmap(gradientBmp.getWidth(), gradientBmp.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas1 = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            canvas1.drawBitmap(shape, 0.0f, 0.0f, paint);

            // SRC_IN keeps gradient pixels only where the shape drawn first has alpha, so the
            // gradient takes on the mask's outline.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas1.drawBitmap(gradientBmp, 0.0f, 0.0f, paint);

            paint.setXfermode(null);

            BitmapDrawable drawable = new BitmapDrawable(result);

            Drawable[] layers = new Drawable[2];
            layers[0] = this.getResources().getDrawable(R.drawable.sm_tbox_color_picker_cell);
            layers[1] = drawable;

            // The cell drawable sits underneath with the masked gradient on top. FIT_XY, set in
            // loadGuideDrawables, stretches them to the view.
            this.setImageDrawable(new LayerDrawable(layers));

            // Places the marker on the new bitmap from the stored color.
            this.selectNearestColor();

            this.dirty = false;
        }

        if (!this.guidesHidden)
        {
            final int canvasWidth = canvas.getWidth();
            final int canvasHeight = canvas.getHeight();

            final Resources resources = this.getResources();

            // This is the size of the indicator box.
            final int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics()));
            // Guides are 3 dp thick. Each stops size/2 short of the point, leaving a 24 dp box
            // around the selection.
            final int lineWeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics()));

            // Draw left guide
            this.leftGuide.setBounds(0, 0, this.selectedX - this.getLeftPaddingOffset() - size / 2, lineWeight);
            // Translate the canvas and draw
            canvas.save();
            // Each guide's bounds start at the origin, so the canvas is translated to position it.
            // save and restore stop the translations from adding up.
            canvas.translate(0, this.selectedY - this.getTopPaddingOffset());
            this.leftGuide.draw(canvas);
            canvas.restore();

            // Draw right guide
            this.rightGuide.setBounds(0, 0, canvasWidth - this.selectedX - this.getTopPaddingOffset() - size / 2, lineWeight);
            // Translate the canvas and draw
            canvas.save();
            canvas.translate(this.selectedX - this.getLeftPaddingOffset() + size / 2, this.selectedY - this.getTopPaddingOffset());
            this.rightGuide.draw(canvas);
            canvas.restore();

            // Draw top guide
            this.topGuide.setBounds(0, 0, lineWeight, this.selectedY - this.getTopPaddingOffset() - size / 2);
            // Translate the canvas and draw
            canvas.save();
            canvas.translate(this.selectedX - this.getLeftPaddingOffset(), 0);
            this.topGuide.draw(canvas);
            canvas.restore();

            // Draw bottom guide
            this.bottomGuide.setBounds(0, 0, lineWeight, canvasHeight - this.selectedY - this.getTopPaddingOffset() - size / 2);
            // Translate the canvas and draw
            canvas.save();
            canvas.translate(this.selectedX - this.getLeftPaddingOffset(), this.selectedY - this.getTopPaddingOffset() + size / 2);
            this.bottomGuide.draw(canvas);
            canvas.restore();
        }

        if (this.gradientBitmap != null && this.swatchItem != null)
        {
            // Clamping pulls a -1 or out-of-range selection back inside the view before the swatch
            // is shown the current color.
            this.selectedX = this.clampX(this.selectedX);
            this.selectedY = this.clampY(this.selectedY);

            this.swatchItem.setColor(this.color);
        }
    }

    public final void selectNearestColor()
    {
        // Starts above any possible score, since the largest sum is 3 × 255 = 765.
        double difference = Integer.MAX_VALUE;
        int sampleX = 0;
        int sampleY = 0;
        
        int r = Color.red(this.color);
        int g = Color.green(this.color);
        int b = Color.blue(this.color);

        // The bitmap will be null if this happens really early.
        if (this.gradientBitmap == null)
        {
            return;
        }

        // Only the one column whose hue matches the color is searched. Every row is scored, and
        // the loop stops early on an exact pixel match.
        final float spacing = 360f / this.gradientBitmap.getWidth();
        final float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        
        // Holds a column index. For example, hue 180 at width 360 (spacing 1) gives column 180.
        final int y = (int)(hsv[0] / spacing);

        for (int i = 0; i < this.gradientBitmap.getHeight(); i++)
        {
            final int c = this.gradientBitmap.getPixel(y, i);
            
            if (c == this.color)
            {
                sampleX = y;
                sampleY = i;
                break;
            }
            
            int rDiff = Math.abs(Color.red(c) - r);
            int gDiff = Math.abs(Color.green(c) - g);
            int bDiff = Math.abs(Color.blue(c) - b);
            
            // Sum of per-channel differences. For example, pixel (250, 10, 10) against color (255,
            // 0, 0) scores 5 + 10 + 10 = 25.
            final double tempDiff = rDiff + gDiff + bDiff;
            if (tempDiff < difference)
            {
                sampleX = y;
                sampleY = i;
                difference = tempDiff;
            }
        }
        
        // These are bitmap pixels, which match view pixels because the bitmap is built at the
        // view's size.
        this.selectedX = sampleX;
        this.selectedY = sampleY;
    }

    private int clampX(int x)
    {
        // Keeps x within 0 to width - 1. With a width of 0, the result is -1.
        if (x < 0)
        {
            x = 0;
        }
        
        if (x >= this.getWidth())
        {
            x = this.getWidth() - 1;
        }
        
        return x;
    }
    
    private int clampY(int y)
    {
        // Keeps y within 0 to height - 1, with the same result of -1 when height is 0.
        if (y < 0)
        {
            y = 0;
        }
        
        if (y >= this.getHeight())
        {
            y = this.getHeight() - 1;
        }
        
        return y;
    }
    
    /**
     * Handle touches by translating them into selection locations and invoking listeners.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Extract the location and action the user performed.
        float x = event.getX() + this.getLeftPaddingOffset();
        float y = event.getY() + this.getTopPaddingOffset();

        // Truncated and then clamped, so a drag past an edge stays on that edge.
        this.selectedX = (int) x;
        this.selectedY = (int) y;

        this.selectedX = this.clampX(this.selectedX);
        this.selectedY = this.clampY(this.selectedY);
        
        final int action = event.getAction();

        final int pixelX = this.selectedX;
        final int pixelY = this.selectedY;

        // Get Bitmap pixel
        try
        {
            // Scales to bitmap coordinates, which land on the same pixel because both share the
            // view's size. Before the first draw gradientBitmap is null, the exception is caught,
            // and the previous color is kept.
            this.color = this.gradientBitmap.getPixel(Math.round(((float) pixelX / this.getWidth()) * this.gradientBitmap.getWidth()),
                    Math.round(((float) pixelY / this.getHeight()) * this.gradientBitmap.getHeight()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.invalidate();
        
        // Only notify listeners of changes on click up.
        if (action == MotionEvent.ACTION_UP)
        {
            // Listeners get channels from 0 to 255. A touch that failed to sample reports the
            // previous color.
            final int r = Color.red(this.color);
            final int g = Color.green(this.color);
            final int b = Color.blue(this.color);
            
            if (this.colorListeners != null)
            {
                for (ColorChangeListener listener : this.colorListeners)
                {
                    listener.onColorChanged(r, g, b);
                }
            }
        }

        // Must return true to receive all touches.
        return true;
    }

    /**
     * ExtendedRGBLayout sets its preview here, and onDraw repaints it with the stored color.
     */
    final void setSwatchItem(ColorTarget item)
    {
        this.swatchItem = item;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The bitmap is rebuilt at the new size on the next draw, and the old width is kept for
        // rescaling the marker.
        this.dirty = true;
        this.previousWidth = this.getWidth();
        this.invalidate();
    }

    public final void setColor(int r, int g, int b)
    {
        // Only stores the color and turns the guides on. It neither redraws nor moves the marker,
        // which is what selectNearestColor does.
        this.color = Color.rgb(r, g, b);
        
        this.guidesHidden = false;
    }
}
