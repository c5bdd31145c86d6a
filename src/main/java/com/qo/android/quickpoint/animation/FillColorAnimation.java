/*
 * Animates a frame's fill color. begin() takes the start color from an explicit from value, the
 * current solid fill, the first gradient stop, or else a fixed hue 0, sat 0, lum 100. It wraps
 * that color in one SolidFill and only then lets ColorAnimation.begin() derive the end color from
 * it. Each update() recolors that same SolidFill, and applyToShape() installs it on the frame.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

public final class FillColorAnimation extends ColorAnimation {

    private SolidFill solidFill;

    public FillColorAnimation(final Frame target, final AnimateColorBehavior behavior) {
        super(target, behavior);
        // Whole-shape mode makes Animation2 route every frame and completion to applyToShape() and
        // completeShape(), so updateParagraph() is not reached from there.
        wholeShape = true;
    }

    @Override
    public final void begin() {
        if (fromColor == null) {
            Fill drawItemFill = target.getFrameTransform().getFill();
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
        solidFill = new SolidFill(fromColor);
        // The animated fill is installed right away only when showsAnimatedFill() holds.
        if (target.getFrameTransform().showsAnimatedFill()) {
            target.getFrameTransform().setFill(solidFill);
        }
        // Called last because the base begin() may need fromColor to compute the end color.
        super.begin();
    }

    @Override
    public final void update(final float time, final float f1, final float f2, final long longTime) {
        HslColor color = interpolate(time);
        solidFill.a(color);
    }

    @Override
    public final void applyToShape() {
        org.apache.poi.xslf.usermodel.FrameTransform drawItem = target.getFrameTransform();
        Fill drawItemFill = drawItem.getFill();
        // A shape without a fill stays unfilled unless showsAnimatedFill() holds.
        if (((drawItemFill instanceof NoFill) || (drawItemFill == null)) && !drawItem.showsAnimatedFill()) {
            return;
        }else {
            // The same SolidFill instance is set each frame, so the color written by update() is
            // what gets shown.
            drawItem.setFill(solidFill);
        }
    }

    @Override
    public final void updateParagraph(final int uid) {
        throw new IllegalStateException("Effect Animation Fill could not be applied to paragraph");
    }

}
