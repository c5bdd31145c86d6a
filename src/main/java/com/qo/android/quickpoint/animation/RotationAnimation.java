package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the rotation of a shape or of its paragraphs, in degrees
 */
public final class RotationAnimation extends KeyFrameAnimation {

    /**
     * Constructs a rotation animation for the shape and the time node.
     *
     * @param target
     * @param animate
     */
    public RotationAnimation(Frame target, Animate animate) {
        super(target, animate);
    }

    @Override
    protected String getVariableName() {
        return "";
    }

    @Override
    public void applyToShape() {
        // value is applied as it is, not scaled by a width or height like the size and position
        // animations.
        target.getFrameTransform().setRotation(value.floatValue());
    }

    @Override
    public void updateParagraph(int uid) {
        org.apache.poi.xslf.usermodel.b transform = ((AbstractShape)target).getShapeTransform();
        // Without a uid list every paragraph shares value; with one, uid must be a key captured at
        // construction, or unboxing the missing entry throws.
        if (paragraphUids == null) {
            transform.setParagraphRotation(Integer.valueOf(uid), value.floatValue(), false);
        } else {
            double val = paragraphValues.get(Integer.valueOf(uid));
            transform.setParagraphRotation(Integer.valueOf(uid), (float)val, true);
        }
    }
}
