package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

public final class FillEffectAnimation extends ColorAnimation2 {
    private SolidFill solidFill;

    public FillEffectAnimation(Frame t, AnimateColorBehavior cBhv) {
        super(t, cBhv);
        wholeShape = true;
    }

    @Override
    public final void begin() {
        // The start color has to be set before calling super.begin(), which derives
        // the end and current colors from it
        if (startColor == null) {
            // The start comes from the shape's current fill: a solid color, or else the first
            // gradient stop. Any other fill starts from SrgbColor(-1).
            Fill fill = target.getFrameTransform().getFill();

            if (fill instanceof SolidFill) {
                startColor = AnimationUtils.toSrgbColor(((SolidFill) fill).getColor(), target);
            } else if (fill != null && fill instanceof GradientFill) {
                startColor = AnimationUtils.toSrgbColor(((GradientFill) fill).getStop(0).getColor(), target);
            } else {
                startColor = new SrgbColor(-1);
            }
        }
        // A new SolidFill is made on every begin, so each run starts again from startColor.
        solidFill = new SolidFill(startColor);

        // The animated fill is installed here only when showsAnimatedFill() is true; otherwise applyToShape
        // decides.
        if (target.getFrameTransform().showsAnimatedFill()) {
            target.getFrameTransform().setFill(solidFill);
        }

        super.begin();
    }

    @Override
    public final void update(float ratio, float x, float y, long currentTime) {
        SrgbColor intermediate = AnimationUtils.interpolateSrgb(ratio,
                                                                startColor,
                                                                endColor,
                                                                currentColor);
        // The color changes on the same SolidFill object that begin and applyToShape hand to the
        // shape.
        solidFill.a(intermediate);
    }

    @Override
    public final void applyToShape() {
        org.apache.poi.xslf.usermodel.FrameTransform frameTransform = target.getFrameTransform();
        Fill fill = frameTransform.getFill();

        // A shape without fill (NoFill or null) keeps it unless showsAnimatedFill() is true. Any other fill is
        // replaced by the animated solid fill.
        if (fill instanceof NoFill || fill == null) {
            if (!frameTransform.showsAnimatedFill()) {
                return;
            }
        }

        frameTransform.setFill(solidFill);
    }

    @Override
    public final void updateParagraph(int index) {
        throw new IllegalStateException("Effect Animation Fill could not be applied to paragraph");
    }
}
