/*
 * Animates a shape's outline color from a start color to an end color. When no from color was
 * given, begin() takes the start color from the current line fill. It wraps that color in a new
 * solid fill, installs the fill at once, and then lets the base class derive the end and current
 * colors. update() passes each interpolated color to that fill, and applyToShape() reinstalls it;
 * paragraphs are rejected.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

public final class LineFillEffectAnimation extends ColorAnimation2 {
    private SolidFill lineFill;

    public LineFillEffectAnimation(Frame t, AnimateColorBehavior cBhv) {
        super(t, cBhv);
        wholeShape = true;
    }

    @Override
    public final void begin() {
        // The start color has to be set before calling super.begin(), which derives
        // the end and current colors from it
        if (startColor == null) {
            // A solid line fill gives its color and a gradient gives its first stop's color.
            Fill fill = target.getFrameTransform().getLineFill();

            if (fill instanceof SolidFill) {
                startColor = AnimationUtils.toSrgbColor(((SolidFill) fill).getColor(), target);
            } else if (fill != null && fill instanceof GradientFill) {
                startColor = AnimationUtils.toSrgbColor(((GradientFill) fill).getStop(0).getColor(), target);
            } else {
                startColor = new SrgbColor(-1);
            }
        }

        // The fill is installed whatever the shape had before, so the animated fill is in place
        // from the start.
        lineFill = new SolidFill(startColor);
        target.getFrameTransform().setLineFill(lineFill);
        super.begin();
    }

    @Override
    public final void update(float ratio, float x, float y, long currentTime) {
        SrgbColor intermediate = AnimationUtils.interpolateSrgb(ratio,
                                                                startColor,
                                                                endColor,
                                                                currentColor);
        lineFill.a(intermediate);
    }

    @Override
    public final void applyToShape() {
        target.getFrameTransform().setLineFill(lineFill);
    }

    @Override
    public final void updateParagraph(int index) {
        throw new IllegalStateException("Effect Animation Line Fill could not be applied to paragraph");
    }
}
