/*
 * Draws an image fill into a rectangle on an Android Canvas, either stretched into an inset
 * rectangle or repeated as tiles with optional mirroring, inside a clipped layer whose opacity
 * comes from the fill's alpha. drawBlipFill asks the fill for a Drawable, works out the tile or
 * stretch geometry, and hands each destination rectangle to drawDrawable. When a Shader is passed,
 * drawDrawable composes it with the image so the image's pixels show only where that shader has
 * alpha. The shader's local matrix is rewritten for each tile and reset to its starting value
 * afterwards.
 */
package com.qo.android.quickpoint.painter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

public final class BlipFillRenderer {
    private static final PorterDuffXfermode XFER_TO_ALPHA = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * @return true if fill is drawn
     */
    public static boolean drawBlipFill(XBlipFill fill, Canvas canvas, Rect rect, float scale, Shader shader) {

        // Requested size is 128x128 when tiled, otherwise the rect size scaled by min(1, scale): a
        // 400x300 rect at scale 0.5 asks for 200x150, and at scale 2 it asks for 400x300, never
        // more than the rect.
        Drawable drawable = fill.getDrawable(//
                fill.isTiled() ? 128 : (int) (rect.width() * Math.min(1.0, scale)), //
                fill.isTiled() ? 128 : (int) (rect.height() * Math.min(1.0, scale)));
        // Returning here happens before any save, so the canvas is left untouched when there is no
        // image.
        if (drawable == null) {
            return false;
        }
        Rect grect = new Rect();
        int width = rect.width();
        int height = rect.height();

        // Fill alpha is in 1/100000 units: 100000 gives 255, and 50000 gives 12750000 / 100000 =
        // 127 by integer division; a fill with no blip reports 0, which makes the whole layer
        // transparent.
        int alpha = 255 * fill.getAlpha() / 100000;

        // Both the plain save and the saveLayerAlpha are popped by the two restores at the end, so
        // every path past the null check must reach them.
        canvas.save();
        canvas.clipRect(rect);
        canvas.saveLayerAlpha(rect.left, rect.top, rect.right, rect.bottom, alpha, Canvas.ALL_SAVE_FLAG);
        // matrix starts as the shader's local matrix (identity without a shader); matrix2 keeps
        // that value so each mirrored tile can undo its postScale.
        Matrix matrix = new Matrix();
        if (shader != null) {
            shader.getLocalMatrix(matrix);
        }
        Matrix matrix2 = new Matrix(matrix);

        if (fill.isTiled()) {
            int picWidth = 0;
            int picHeight = 0;
            if (drawable instanceof PictureDrawable) {
                Picture picture = ((PictureDrawable) drawable).getPicture();
                picWidth = picture.getWidth();
                picHeight = picture.getHeight();
            } else {
                picWidth = ((BitmapDrawable) drawable).getBitmap().getWidth();
                picHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
            }
            // Caps the tile image at 128 pixels on its shorter side: a 512x256 image gives 0.5, a
            // 64x64 image gives 2, clamped to 1; a zero side gives Infinity, also clamped to 1.
            float ratio = 128f / Math.min(picWidth, picHeight);
            if (ratio > 1) {
                ratio = 1;
            }

            // Tile scales are in 1/100000 units, so 100000 keeps the capped size; w and h are at
            // least 1 so the loops always advance.
            float scaleX = ratio * fill.getTileScaleX() / 100000f;
            float scaleY = ratio * fill.getTileScaleY() / 100000f;
            int w = Math.max(1, (int) (scaleX * picWidth));
            int h = Math.max(1, (int) (scaleY * picHeight));
            // One loop step covers a 2x2 block of tiles, so the stride is twice the tile size.
            int dx = w * 2;
            int dy = h * 2;
            int tx = rect.left;
            int ty = rect.top;

            // Alignment 2 puts the tile at the right edge, 0 centres it, 1 leaves it at the left;
            // for width 300 and w 100, centring gives tx = left + 100.
            if (fill.getTileAlignX() == 2) {
                tx = tx + width - w;
            } else if (fill.getTileAlignX() == 0) {
                tx = tx + (width - w) / 2;
            }
            if (fill.getTileAlignY() == 2) {
                ty = ty + height - h;
            } else if (fill.getTileAlignY() == 0) {
                ty = ty + (height - h) / 2;
            }

            // offsets are in EMU, 12700 EMU per point
            tx += fill.getTileOffsetX() / 12700;
            ty += fill.getTileOffsetY() / 12700;
            // Moves the anchor by whole blocks so the first block starts at or just before
            // rect.left while keeping the pattern's phase: left 0, tx 250, dx 200 gives 250 - 400
            // = -150; tx -450 gives -450 + 400 = -50.
            if (tx > rect.left) {
                tx -= ((tx - rect.left + dx - 1) / dx) * dx;
            } else {
                tx += ((rect.left - tx) / dx) * dx;
            }
            if (ty > rect.top) {
                ty -= ((ty - rect.top + dy - 1) / dy) * dy;
            } else {
                ty += ((rect.top - ty) / dy) * dy;
            }

            // each step draws a 2x2 block: plain, flipped by x, flipped by x and y, flipped by y
            for (int i = tx; i < rect.right; i += dx) {
                for (int j = ty; j < rect.bottom; j += dy) {
                    // Each tile rect reaches one pixel past its cell on every side, so
                    // neighbouring tiles overlap.
                    grect.set(i - 1, j - 1, i + w + 1, j + h + 1);
                    if (shader != null) {
                        shader.setLocalMatrix(matrix);
                    }
                    drawDrawable(canvas, drawable, grect, shader);
                    // Top-right tile is mirrored about its own centre when flipX is set; the
                    // canvas and the shader matrix get the same flip so the shader stays aligned
                    // with the mirrored image.
                    grect.set(i + w - 1, j - 1, i + w * 2 + 1, j + h + 1);
                    int sn = canvas.save();
                    if (fill.isFlipX()) {
                        float x0 = grect.left + grect.width() / 2f;
                        float y0 = grect.top + grect.height() / 2f;
                        canvas.scale(-1, 1, x0, y0);
                        matrix.postScale(-1, 1, x0, y0);
                    }
                    if (shader != null) {
                        shader.setLocalMatrix(matrix);
                    }
                    drawDrawable(canvas, drawable, grect, shader);
                    canvas.restoreToCount(sn);
                    // Resetting to matrix2 keeps one tile's flip from carrying into the next.
                    matrix.set(matrix2);
                    // Bottom-right tile takes both flips, bottom-left only the vertical one.
                    grect.set(i + w - 1, j + h - 1, i + w * 2 + 1, j + h * 2 + 1);
                    sn = canvas.save();

                    float flipX = grect.left + grect.width() / 2f;
                    float flipY = grect.top + grect.height() / 2f;
                    if (fill.isFlipX()) {
                        canvas.scale(-1, 1, flipX, flipY);
                        matrix.postScale(-1, 1, flipX, flipY);
                    }
                    if (fill.isFlipY()) {
                        canvas.scale(1, -1, flipX, flipY);
                        matrix.postScale(1, -1, flipX, flipY);
                    }
                    if (shader != null) {
                        shader.setLocalMatrix(matrix);
                    }
                    drawDrawable(canvas, drawable, grect, shader);
                    canvas.restoreToCount(sn);
                    matrix.set(matrix2);
                    grect.set(i - 1, j + h - 1, i + w + 1, j + h * 2 + 1);
                    sn = canvas.save();
                    if (fill.isFlipY()) {
                        float x0 = grect.left + grect.width() / 2f;
                        float y0 = grect.top + grect.height() / 2f;
                        canvas.scale(1, -1, x0, y0);
                        matrix.postScale(1, -1, x0, y0);
                    }
                    if (shader != null) {
                        shader.setLocalMatrix(matrix);
                    }
                    drawDrawable(canvas, drawable, grect, shader);
                    canvas.restoreToCount(sn);
                    matrix.set(matrix2);
                }
            }
        } else { // do stretch
            // Stretch insets are in 1/100000 of the rect size and shrink the target: width 400
            // with a left inset of 10000 moves the left edge in by 40 pixels; negative insets grow
            // it.
            grect.set(rect.left + fill.getStretchLeft() * width / 100000, rect.top + fill.getStretchTop() * height
                    / 100000, rect.right - fill.getStretchRight() * width / 100000, rect.bottom
                    - fill.getStretchBottom() * height / 100000);
            if (shader != null) {
                shader.setLocalMatrix(matrix);
            }
            drawDrawable(canvas, drawable, grect, shader);
        }

        canvas.restore();
        canvas.restore();
        return true;
    }

    /**
     * Draws a Drawable into rect, optionally through a shader; a PictureDrawable is first
     * rasterised into an ARGB_4444 bitmap of the rect's size and drawn again through this method,
     * and a null picture or an empty rect draws nothing.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, Rect rect, Shader shader) {
        if (drawable instanceof PictureDrawable) {
            Picture picture = ((PictureDrawable) drawable).getPicture();
            if ((picture != null) && (rect.width() > 0) && (rect.height() > 0)) {
                Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_4444);
                Canvas canvas2 = new Canvas(bitmap);
                canvas2.drawPicture(picture, new Rect(0, 0, rect.width(), rect.height()));
                drawDrawable(canvas, new BitmapDrawable(bitmap), rect, shader);
            }
        } else {
            // The image becomes a clamped BitmapShader scaled to the rect (a 128-pixel-wide bitmap
            // in a 256-pixel rect scales by 2), and SRC_IN keeps the bitmap's colours only where
            // the passed shader has alpha.
            if ((shader != null) && (drawable instanceof BitmapDrawable)) {
                Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
                BitmapShader bitmapShader =
                        new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setScale((float) rect.width() / mBitmap.getWidth(), (float) rect.height()
                        / mBitmap.getHeight());
                matrix.postTranslate(rect.left, rect.top);
                bitmapShader.setLocalMatrix(matrix);
                ComposeShader cs = new ComposeShader(shader, bitmapShader, PorterDuff.Mode.SRC_IN);
                Paint paint = new Paint();
                paint.setShader(cs);
                canvas.drawRect(rect, paint);
                paint.setShader(null);
            } else {
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
        }
    }
}
