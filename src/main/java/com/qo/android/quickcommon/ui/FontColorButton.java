/*
 * Shows a font color button whose icon is a color mask with a fixed font glyph drawn over it. The
 * mask is recolored pixel by pixel, not with a color filter. Each color change rebuilds both
 * layers.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.lormelio.android.R;

public class FontColorButton extends ColorButton {

    public FontColorButton(final Context context) {
        super(context);
    }

    public FontColorButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FontColorButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateIcon();
    }

    /**
     * Layer 0 is the tinted mask and layer 1 is the fixed glyph, so the glyph is drawn on top.
     */
    @Override
    protected void updateIcon() {
      Drawable[] layers = new Drawable[2];
      int mainResId = R.drawable.sm_tbox_color_font_icon_mask;
      final Resources resources = getContext().getResources();

      Drawable mainDrawable = resources.getDrawable(mainResId);
      mainDrawable = tintDrawable(mainDrawable, color);
      layers[0] = mainDrawable;
      
      Drawable highlightIcon = resources.getDrawable(R.drawable.sm_tbox_color_font_icon);
      layers[1] = highlightIcon;
      LayerDrawable layerDrawable = new LayerDrawable(layers);
      setImageDrawable(layerDrawable);

    }

    @Override
    public void setColor(int color) {
        this.color = color;
        updateIcon();
    }

    /**
     * Opaque black returns the mask unchanged, since only black pixels are recolored. Any other
     * color copies the bitmap into a mutable ARGB_8888 copy and replaces every pixel exactly equal
     * to 0xFF000000. Transparent or partly blended pixels such as 0xFF010101 are left as they are.
     * For a 48 by 48 mask, this means 2304 getPixel calls. The drawable must be a BitmapDrawable,
     * or the cast throws.
     */
    @Override
    protected final Drawable tintDrawable(Drawable drawable, int color) {
        if (color != 0xFF000000) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            final Bitmap bitmap2;

            bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            for (int x = 0; x < bitmap2.getWidth(); x++) {
                for (int y = 0; y < bitmap2.getHeight(); y++) {
                    int pixel = 0xFF000000;
                    if (pixel == bitmap2.getPixel(x, y)) {
                        bitmap2.setPixel(x, y, color);
                    }
                }
            }
            // The target density is set to the source bitmap's density so the recolored copy keeps
            // the original's drawn size.
            Drawable resultDrawable = new BitmapDrawable(bitmap2);
            drawable = resultDrawable;

            ((BitmapDrawable) resultDrawable).setTargetDensity(bitmap.getDensity());
        }

        return drawable;
    }

}
