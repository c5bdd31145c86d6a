/*
 * Animates a frame's outline color, the line-fill counterpart of FillColorAnimation. begin() picks
 * the start color from an explicit from value, the current solid line fill, the first gradient
 * stop, or else a fixed hue 0, sat 0, lum 100. It installs a SolidFill holding that color as the
 * line fill, and update() recolors that fill each frame.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

public final class LineColorAnimation extends ColorAnimation{

    private SolidFill solidFill;

    public LineColorAnimation(final Frame target, final AnimateColorBehavior behavior) {
        super(target, behavior);
        wholeShape = true;
    }

    @Override
    public final void begin() {
        if (fromColor == null) {
            Fill drawItemFill = target.getFrameTransform().getLineFill();
            if (drawItemFill instanceof SolidFill) {
                fromColor = AnimationUtils.toHslColor(((SolidFill) drawItemFill).getColor(), target);
            }else if (drawItemFill != null && drawItemFill instanceof GradientFill) {
                fromColor =
                 AnimationUtils.toHslColor(((GradientFill) drawItemFill).getStop(0).getColor(), target);
            }else {
                fromColor = new HslColor();
                fromColor.setHue(Integer.valueOf(0));
                fromColor.setSat(Integer.valueOf(0));
                fromColor.setLum(Integer.valueOf(100));
            }
        }
        // Built before super.begin(), which may need fromColor to derive the end color; unlike the
        // fill case, the line fill is always replaced here.
        solidFill = new SolidFill(fromColor);
        target.getFrameTransform().setLineFill(solidFill);
        super.begin();
    }

    @Override
    public final void update(final float time, final float f1, final float f2, final long longTime) {
        HslColor color = interpolate(time);
        solidFill.a(color);
    }

    @Override
    public final void applyToShape() {
        // Sets the same SolidFill again each frame so the color from update() stays in place.
        target.getFrameTransform().setLineFill(solidFill);
    }

    @Override
    public final void updateParagraph(final int uid) {
        throw new IllegalStateException("Effect Animation Line Fill could not be applied to paragraph");
    }

}
