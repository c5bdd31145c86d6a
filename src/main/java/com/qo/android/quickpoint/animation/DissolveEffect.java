/*
 * Dissolves a shape through a 50 by 50 grid of cells marked at random as the percentage rises.
 * begin allocates an alpha mask, its canvas and paint, and clears the marks; update marks enough
 * new cells to match the percentage, redraws the mask and wraps it in a BitmapShader. Marks only
 * accumulate between begin calls, so a smaller percentage draws no fewer cells. adjustMatrix
 * shifts the shader left and up by half the mask size.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;

import com.qo.android.quickpoint.PointImageUtil;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class DissolveEffect extends ShaderAnimation {
    
    // 50 x 50 cells
    private final boolean[] filledCells = new boolean[2500];
    
    /**
     * Number of cells marked so far, kept equal to the true count in filledCells.
     */
    private int filledCount;
    
    private int cellWidth, cellHeight;
    
    private Bitmap bitmap;
    
    private Canvas canvas;
    
    private Paint paint;

    /**
     * Creates a {@link DissolveEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public DissolveEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
    }

    @Override
    public void begin() {
        super.begin();
        
        int width = bounds.width();
        int height = bounds.height();
        
        // A zero-sized bound leaves bitmap null, so update publishes no shader.
        if (width == 0 || height == 0) {
            return;
        }
        
        // Allocate a Bitmap large enough to cover the rectangle but with only a mask
        // (alpha) bitmap that has cells defining when the fill should be drawn.
        bitmap = PointImageUtil.createBitmap2(width, height, Bitmap.Config.ALPHA_8);

        // Cells overlap by +1.
        cellWidth = Math.round((width / 50.0f)) + 1;
        cellHeight = Math.round((height / 50.0f)) + 1;
        
        canvas = new Canvas(bitmap);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        // Marks are reset here so the effect can be restarted.
        for (int n = 0; n < filledCells.length; n += 1) {
            filledCells[n] = false;
        }
        
        filledCount = 0;
    }

    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        shader = null;
        
        if (bitmap == null) {
            return;
        }
        
        // Cells are added until round(2500 * percentage) are marked; at 0.4 that is 1000.
        while (Math.round(2500.0f * percentage) > filledCount) {
            // n is a random rank among the still-unmarked cells.
            int n = (int) Math.min(2499.0, Math.random() * (2500 - filledCount));
            
            // Pick the n-th cell that is not filled yet.
            int threshold = 0;
            int m = 0;
            for (; m < 2499; m += 1) {
                if (!filledCells[m]) {
                    threshold += 1;
                }
                if (threshold > n) {
                    break;
                }
            }
            
            filledCells[m] = true;
            filledCount += 1;
        }
        
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        paint.setColor(0xFF000000);
        
        int y = 0;
        for (int j = 0; j < 50; j += 1) {
            int x = 0;
            for (int i = 0; i < 50; i += 1) {
                boolean cellFilled = filledCells[j * 50 + i];
                
                // Inward draws the marked cells, outward draws the unmarked ones.
                if (!inward ^ cellFilled) {
                    Rect rect = new Rect(x, y, x + cellWidth, y + cellHeight);
                    canvas.drawRect(rect, paint);
                }
                x += cellWidth;
            }
            
            y += cellHeight;
        }
        
        // The mask becomes a clamped BitmapShader.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
        // After the finished frame the mask is released and nulled, so later updates return early.
        if (finished) {
            bitmap.recycle();
            bitmap = null;
        }
    }
    
    @Override
    protected Matrix adjustMatrix(Matrix matrix) {
        // The shift is skipped once the mask is gone.
        if (bitmap != null) {
            matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        }
        
        return matrix;
    }
}
