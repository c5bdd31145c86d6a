/*
 * Shows a highlight color button whose icon stacks three layers: a mask tinted with the current
 * color, a highlight glyph and a font glyph on top. The tint comes from the base color filter,
 * with SRC_IN.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.lormelio.android.R;

public class HighlightColorButton extends ColorButton {

    public HighlightColorButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightColorButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The icon is rebuilt from resources on each call, so the layers never carry an earlier color.
     */
    @Override
    protected final void updateIcon() {
        final Drawable[] layers = new Drawable[3];
        final Resources resources = getContext().getResources();

        Drawable mainDrawable = resources.getDrawable(R.drawable.sm_tbox_color_icon_mask);
        // The base tintDrawable mutates the mask before filtering it, so other users of this
        // resource keep the untinted look.
        mainDrawable = tintDrawable(mainDrawable, color);
        layers[0] = mainDrawable;

        final Drawable highlightIcon = resources.getDrawable(R.drawable.sm_tbox_color_icon);
        layers[1] = highlightIcon;

        final Drawable fontIcon = resources.getDrawable(R.drawable.sm_tbox_color_highlight_font_icon);
        layers[2] = fontIcon;

        final LayerDrawable layerDrawable = new LayerDrawable(layers);
        setImageDrawable(layerDrawable);
    }

}
