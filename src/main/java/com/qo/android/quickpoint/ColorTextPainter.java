/*
 * Paints text runs in one color fixed at construction, ignoring the run's own color. Each
 * applyStyle lets the parent style the run first, then overrides its color: through a gradient
 * when a shader is set, otherwise through the plain paint color.
 */
package com.qo.android.quickpoint;

import android.text.TextPaint;

import com.qo.android.text.RunFormat;
import com.qo.android.text.RunIndex;
import com.qo.android.text.TextDecoration;

public final class ColorTextPainter extends ShaderTextPainter {

    private final int color;

    public ColorTextPainter(int fontColor) {
        this.color = fontColor;
    }

    @Override
    public final void applyStyle(TextPaint paint, Object annotation, RunIndex index, TextDecoration tdModel) {
        super.applyStyle(paint, annotation, index, tdModel);
        
        // Rebuilds the gradient with the fixed color, replacing the one the parent built from the
        // run's color.
        if (shader != null) {
            applyGradient(paint, color);
        } else {
            paint.setColor(color);
        }
    }

    @Override
    public final void applyStyle(TextPaint paint, RunFormat jpfRun, float ratio) {
        super.applyStyle(paint, jpfRun, ratio);

        if (shader != null) {
            applyGradient(paint, color);
        } else {
            paint.setColor(color);
        }
    }
}
