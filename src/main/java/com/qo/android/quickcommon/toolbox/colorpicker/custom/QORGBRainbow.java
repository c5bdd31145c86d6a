/*
 * Shows the rainbow bitmap from a RainbowBitmapHolder scaled to the view and lets the user pick a
 * color by touch. A touch sets pickX and pickY, reads the pixel under them and reports it to
 * CustomPickerListener: as a change while the finger moves and as a selection when it lifts.
 * setColor goes the other way and searches the bitmap for the pixel nearest a given color to place
 * the pick. onDraw rebuilds the scaled bitmap whenever its width no longer matches the view, then
 * draws the guides once a pick exists.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qo.android.quickcommon.toolbox.RainbowBitmapHolder;

public class QORGBRainbow extends ImageView implements View.OnTouchListener
{
    private Bitmap bitmap;

    /**
     * Stays -1 until a touch inside the view or a color search sets it.
     */
    private int pickX = -1;
    
    private int pickY = -1;
    
    private int color = Color.BLACK;
    
    private RainbowBitmapHolder bitmapHolder;

    private CustomPickerListener listener;

    private ColorGuideDrawer guides;
    
    /**
     * Guides are drawn only after a touch or setColor sets this.
     */
    private boolean touched = false;
    


    public QORGBRainbow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QORGBRainbow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public final void setColor(int color)
    {
        // If the scaled bitmap does not exist yet, the search does nothing; onDraw repeats it once
        // the bitmap is built.
        touched = true;
        this.color = color;
     
        updateSelection();
    }

    public final void setListener(CustomPickerListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View caller, MotionEvent event)
    {
        touched = true;
        // A coordinate outside the view keeps the previous pick, so dragging past an edge holds
        // the last valid column or row. For example, on a 200-wide view an x of 250 leaves pickX
        // unchanged.
        pickX = (int) ((event.getX() < 0 || event.getX() >= getWidth()) ? pickX: event.getX());
        pickY = (int) ((event.getY() < 0 || event.getY() >= getHeight()) ? pickY : event.getY());

        
        if (bitmap != null)
        {
            // View coordinates map proportionally to bitmap pixels; because onDraw scales the
            // bitmap to the view, the ratio is normally one.
            color = bitmap.getPixel(Math.round(((float)pickX / getWidth()) * bitmap.getWidth()), Math.round(((float)pickY / getHeight()) * bitmap.getHeight()));
        }
      
        
        invalidate();
        
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (listener != null) listener.onColorSelected(color);
        }
        else
        {
            if (listener != null) listener.onColorChanged(color);
        }

        // Consuming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        guides = new ColorGuideDrawer(getContext());
        
        setOnTouchListener(this);
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // MeasureSpec.getSize keeps only the size bits of the measured value.
        int width = MeasureSpec.getSize(getMeasuredWidth());
        int height =  MeasureSpec.getSize(getMeasuredHeight());

        // Rebuild when no scaled bitmap exists or the view width has changed. While the holder's
        // bitmap is still being produced, bitmap stays null and this check runs again on the next
        // draw.
        if (bitmap == null || bitmap.getWidth() != width)
        {
            Matrix matrix = null;
            Bitmap input = null;
            
            // bitmapHolder must be set before the first draw, since it is dereferenced here.
            if (bitmapHolder.getBitmap() != null)
            {
                input = bitmapHolder.getBitmap();
                int bitmapInputWidth = input.getWidth();
                int bitmapInputHeight = input.getHeight();
                
                matrix = new Matrix();
                // Example: a 1080x390 source in a 540x195 view is scaled by 0.5 on both axes.
                matrix.postScale((float)width / bitmapInputWidth, (float)height / bitmapInputHeight);
                
                input = Bitmap.createBitmap(bitmapHolder.getBitmap(), 0, 0, bitmapInputWidth, bitmapInputHeight, matrix, false);
            }
            
            bitmap = input;
            setImageBitmap(bitmap);
            
            // Recompute the pick for the new scale so it points at the same color.
            updateSelection();
        }
        
        // Pick coordinates are in view space; the drawer subtracts the padding offsets passed
        // here.
        if (touched) guides.drawGuides(canvas, pickX, pickY, getLeftPaddingOffset(), getTopPaddingOffset());
    }

    /**
     * Finds the pixel closest to color within the bitmap column for its hue and sets pickX and
     * pickY to it. Does nothing when there is no bitmap.
     */
    private void updateSelection()
    {
        // Initialize using extremes
        double error = Integer.MAX_VALUE;

        int targetRed = Color.red(color);
        int targetGreen = Color.green(color);
        int targetBlue = Color.blue(color);

        if (bitmap != null)
        {
            float[] hsv = new float[3];
            float multiplierHue = (float) 360 / bitmap.getWidth();
            Color.RGBToHSV(targetRed, targetGreen, targetBlue, hsv);

            // Hue divided by degrees per column gives the column. For example, a width of 720
            // gives 0.5 degrees per column, so hue 180 maps to column 360.
            int selectedColX = (int) (hsv[0] / multiplierHue);
            int bitmapHeight = bitmap.getHeight();

            // search the hue column for the closest color
            for (int y = 0; y < bitmapHeight; y++)
            {
                int selectedColor = bitmap.getPixel(selectedColX, y);

                // An exact match ends the search at once.
                if (selectedColor == color)
                {
                    pickX = selectedColX;
                    pickY = y;
                    return;
                }
                
                double calculatedError = 0;
                double currentErrror = 0;
                
                // The error is the sum of absolute channel differences, at most 765, so the first
                // pixel always beats the starting Integer.MAX_VALUE.
                calculatedError += Math.abs(Color.red(selectedColor) - targetRed); 
                calculatedError += Math.abs(Color.green(selectedColor) - targetGreen); 
                calculatedError += Math.abs(Color.blue(selectedColor) - targetBlue); 

                currentErrror = calculatedError;
                
                // The strict comparison keeps the topmost row among ties.
                if (currentErrror < error)
                {
                    error = currentErrror;
                    pickX = selectedColX;
                    pickY = y;
                }
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Must be called before the view's first draw.
     */
    public final void setBitmapHolder(RainbowBitmapHolder bitmapHolder)
    {
        this.bitmapHolder = bitmapHolder;
    }
}
