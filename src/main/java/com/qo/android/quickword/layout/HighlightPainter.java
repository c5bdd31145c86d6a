/*
 * Fills a rectangle with the background that palette.applyBackground sets on the paint for the
 * stored shading value, which starts at 0.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.android.quickword.BaseTextStyle;

public final class HighlightPainter {

    public final void draw(Canvas canvas, float x, float y, float w,
            float h, Paint paint, BaseTextStyle palette) {
        // A shading of 0 or -1 draws nothing.
        if (shading == 0 || shading == -1) {
            return;
        }

        // Only the color and style of the caller's paint are saved and restored around the fill.
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        palette.applyBackground(paint, shading);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(style);
        paint.setColor(color);

    }

    public final void setShading(int shading) {
        this.shading = shading;
    }

    public final int getShading() {
        return shading;
    }

    private int shading = 0;
}
