/*
 * Builds an alpha-only mask of striped bands whose opaque part grows with the animation
 * percentage, and exposes it as a BitmapShader. begin sizes the stripes from bounds, fills the
 * per-stripe color pattern and allocates the mask. update redraws the mask on every frame and
 * depends on begin having run, because it returns with a null shader while no bitmap exists. With
 * the "across" filter the gradient runs horizontally inside bands stacked vertically; otherwise
 * the two roles swap. adjustMatrix shifts the shader left and up by half the mask size.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;

import com.qo.android.quickpoint.PointImageUtil;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class BlindsEffect extends ShaderAnimation {
    
    // Common
    private int stripCount;
    /**
     * Four entries per stripe, holding the opaque/transparent pattern fixed in begin; stops runs
     * parallel to it and is rewritten on every update.
     */
    private int colors[];
    private float stops[];
    
    /**
     * 6 = Across
     * 7 = Down
     */
    private int direction = 0;
    
    /**
     * Mask shared by begin and update; it is null before begin, when bounds are empty, and after
     * the finished frame releases it.
     */
    private Bitmap bitmap;
    
    /**
     * Creates a {@link BlindsEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public BlindsEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        // Any filter text containing "across" picks direction 6; every other text, including text
        // naming neither direction, picks 7.
        if (shapeAnimation.getFilter().contains("across")) {
            this.direction = 6;
        } else {
            this.direction = 7;
        }
    }

    @Override
    public void begin() {
        super.begin();

        int height = bounds.height();
        int width = bounds.width();
        
        // A zero-sized bound leaves bitmap null, so update will publish no shader.
        if (width == 0 || height == 0) {
            return;
        }
        
        int horizontalBarCount = 6;
        int verticalBarCount = 6;
        
        // The floor of 1 keeps the later divisions valid when a side is shorter than six pixels.
        int barWidth = Math.max(1, width / horizontalBarCount);
        int barHeight = Math.max(1, height / verticalBarCount);
        
        // Example: width 300 gives barWidth 50 and stripCount 300 / 50 + 1 = 7.
        if (direction == 7) {
            stripCount = width / barWidth + 1;
        } else {
            stripCount = height / barHeight + 1;
        }
        
        // Shifting left by two multiplies by four, one color/stop quadruple per stripe.
        int colorsLength = stripCount << 2;
        colors = new int[colorsLength];
        stops = new float[colorsLength];

        for (int n = 0; n < stripCount; n++) {
            // Inward stripes go opaque then transparent and outward stripes the reverse, so the
            // same moving stop reveals in opposite senses.
            if (inward) {
                colors[(n * 4) + 0] = 0xFF000000;
                colors[(n * 4) + 1] = 0xFF000000;
                colors[(n * 4) + 2] = 0x00000000;
                colors[(n * 4) + 3] = 0x00000000;
            } else {
                colors[(n * 4) + 0] = 0x00000000;
                colors[(n * 4) + 1] = 0x00000000;
                colors[(n * 4) + 2] = 0xFF000000;
                colors[(n * 4) + 3] = 0xFF000000;
            }
        }
        
        // Allocate a Bitmap large enough to cover the rectangle but with only a mask
        // (alpha) bitmap that has bars defining when the fill should be drawn.
        bitmap = PointImageUtil.createBitmap2(width, height, Bitmap.Config.ALPHA_8);
    }

    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        // The shader is cleared first so an early return leaves nothing to draw.
        shader = null;
        
        if (bitmap == null) {
            return;
        }
        
        Canvas canvas = new Canvas(bitmap);
        // The mask is reused across frames, so the previous frame's bars are wiped before
        // redrawing.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        
        int startX;
        int endX;
        int startY;
        int endY;
        
        // The gradient runs along one axis only, from 0 to the mask size or back, depending on
        // inward.
        if (direction == 6) {
            startY = endY = 0;
            
            if (inward) {
                startX = 0;
                endX = bitmap.getWidth();
            } else {
                startX = bitmap.getWidth();
                endX = 0;
            }
        } else {
            startX = endX = 0;
            
            if (inward) {
                startY = 0;
                endY = bitmap.getHeight();
            } else {
                startY = bitmap.getHeight();
                endY = 0;
            }
        }
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        for (int n = 0; n < stripCount; n += 1) {
            float gradientOffset = 0;
            // Odd bands shift their stops back by 1/12 so neighbouring bands are staggered.
            if (n % 2 == 0) {
                gradientOffset = 0;
            } else {
                gradientOffset = 0.083333336f;
            }
            for (int m = 0; m < stripCount; m += 1) {
                // Example for an even band, m = 2, percentage 0.5: startStop 0.3333, endStop 0.5 +
                // 0.0167 = 0.5167, midStop 0.425, and stop 1 becomes 0.4083.
                float startStop = m / 6f - gradientOffset;
                float endStop = (m + 1) / 6f + 0.016666668f - gradientOffset;
                float midStop = (endStop - startStop) * percentage + startStop;

                stops[(m * 4) + 0] = startStop;
                stops[(m * 4) + 2] = midStop;
                // The max keeps stop 1 from falling below startStop, so each quadruple stays in
                // ascending order.
                stops[(m * 4) + 1] = Math.max(startStop, midStop - 0.016666668f);
                stops[(m * 4) + 3] = endStop;
            }
            paint.setShader(new LinearGradient(startX, startY, endX, endY, colors, stops,
                    Shader.TileMode.CLAMP));
            
            // Band n covers the nth sixth of the mask across the gradient axis, spanning the whole
            // mask along it.
            Rect rect = (direction == 6) ?
                new Rect(startX, bitmap.getHeight() * n / 6 + startY, endX, bitmap.getHeight() * (n + 1) / 6 + endY) :
                new Rect(bitmap.getWidth() * n / 6 + startX, startY, bitmap.getWidth() * (n + 1) / 6 + endX, endY);
            canvas.drawRect(rect, paint);
        }
        
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
        // After the finished frame the mask is released and nulled, so any later update returns
        // early with no shader.
        if (finished) {
            bitmap.recycle();
            bitmap = null;
        }
    }
    
    @Override
    protected Matrix adjustMatrix(Matrix matrix) {
        // The shift is skipped once the mask is gone, leaving the matrix untouched.
        if (bitmap != null) {
            matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        }
        
        return matrix;
    }
}
