/*
 * Styles text runs on a TextPaint and, once setShader has supplied a shader, masks the run's color
 * with that shader. Both applyStyle paths set the paint color first, then applyGradient replaces
 * the paint's shader with the composite.
 */
package com.qo.android.quickpoint;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.text.TextPaint;

import com.qo.android.text.RunFormat;
import com.qo.android.text.RunIndex;
import com.qo.android.text.TextDecoration;

public class ShaderTextPainter extends com.qo.android.text.RunStyler {

    protected Shader shader;

    public final void setShader(Shader x) {
        shader = x;
    }

    /** Styles text based on the supplied annotation and run index. */
    @Override
    public void applyStyle(TextPaint paint, Object annotation, RunIndex index, TextDecoration tdModel) {
        super.applyStyle(paint, annotation, index, tdModel);
        if (shader != null) {
            applyGradient(paint, index.getColor(annotation));
        }
    }

    @Override
    public void applyStyle(TextPaint paint, RunFormat jpfRun, float ratio) {
        paint.setColor(jpfRun.getColor());
        paint.bgColor = jpfRun.getBackgroundColor();

        switch (jpfRun.getKind()) {
            case 0:
                // Kind 0 halves the stored font size and scales it, so 24 at ratio 1.5 gives 18;
                // other kinds only get the fill style.
                paint.setTextSize(jpfRun.getFontSize() / 2.0f * ratio);
                paint.setFakeBoldText(jpfRun.isBold());
                break;
            default:
                paint.setStyle(Paint.Style.FILL);
                break;
        }

        if (shader != null) {
            applyGradient(paint, jpfRun.getColor());
        }
    }

    protected final void applyGradient(TextPaint paint, int color) {
        Shader shaderColor = new LinearGradient(0, 0, 1, 0, color, color, Shader.TileMode.CLAMP);
        // SRC_IN keeps the solid color only where the set shader has alpha, so that shader shapes
        // the text color.
        Shader c = new ComposeShader(shader, shaderColor, PorterDuff.Mode.SRC_IN);
        paint.setShader(c);
    }

}
