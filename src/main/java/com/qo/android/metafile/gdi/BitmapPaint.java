/*
 * Fills with a bitmap tiled in both directions. The shader is built once, and applyPaint sets FILL
 * and that shader while ignoring every color argument.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.g;

public final class BitmapPaint extends BrushPaint implements g
{
    private final BitmapShader shader;

    public BitmapPaint(Bitmap bitmap)
    {
        // Hands style 5 to BrushPaint, but that class's style switch is never reached because
        // applyPaint here does not call super.
        super(5, 0, 0);
        this.shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); 
    }
    
    @Override
    public final boolean isPatterned()
    {
        return false;
    }

    @Override
    public final void applyPaint(Paint paint, int brushColor, int bkModeBkColor, int background)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
    }
}
