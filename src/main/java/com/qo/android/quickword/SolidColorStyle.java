/*
 * Text style that paints text, foreground and defaults in one fixed color with no background,
 * while reporting a separate base color as its default color. applyBaseStyle keeps any alpha
 * already on the paint. The style and run hooks let the parent style first, then override the
 * background and color.
 */
package com.qo.android.quickword;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.qo.android.text.RunIndex;
import com.qo.android.text.TextDecoration;
import com.qo.android.text.RunFormat;

/**
 * Text style which applies the same color to all uses of it.
 */
final class SolidColorStyle extends BaseTextStyle {
    
    /**
     * Returned by getDefaultColor, so the inherited applyCurrentColor and applyTranslucent paint
     * with this value, not with color.
     */
    private int baseColor;
    private int color;
    
    SolidColorStyle(int baseColor, int color) {
        this.baseColor = baseColor;
        this.color = color;
    }

    @Override
    public final void applyBaseStyle(Paint paint) {
        int solidColor = color;

        // For example, a paint color of 0x80FFFFFF gives alpha 0x80, so a color of 0xFF112233
        // becomes 0x80112233; an opaque paint uses color as it is.
        int imageAlpha = paint.getColor();
        int alpha = Color.alpha(imageAlpha);
        if (alpha != 0xff) {
            solidColor = Color.argb(alpha, Color.red(solidColor), Color.green(solidColor),
                    Color.blue(solidColor));
        }
        paint.setColor(solidColor);
    }
    
    @Override
    public final void applyStyle(TextPaint paint, RunFormat radius, float dy){
        super.applyStyle(paint, radius, dy);
        // Set after the super call so that the parent's background and color are replaced.
        paint.bgColor = 0;
        paint.setColor(color);
    }
    
    @Override
    public final void applyRunStyle(TextPaint paint, Object text, RunIndex index, TextDecoration decoration){
        super.applyRunStyle(paint, text, index, decoration);
        paint.bgColor = 0;
        paint.setColor(color);
    }    
    
    @Override
    public final int getDefaultColor() {
        return baseColor;
    }

    @Override
    public final void applyForegroundColor(Paint paint, int currentColor) {
        paint.setColor(color);
    }
    
    @Override
    public final void applyBackground(Paint paint, int currentColor) {
        // 0 is fully transparent, so no background is drawn whatever currentColor is.
        paint.setColor(0);
    }
    
    @Override 
    public final void applyDefault(Paint paint) {
        paint.setColor(color);
    }
    
}
