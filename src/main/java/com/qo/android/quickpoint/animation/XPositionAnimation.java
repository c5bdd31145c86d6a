package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Animates the x position of a shape or of its paragraphs
 */
public final class XPositionAnimation extends KeyFrameAnimation {

    private float currentX;

    /**
     * Constructs an x position animation for the shape and the time node.
     *
     * @param target
     * @param animate
     */
    public XPositionAnimation(Frame target, Animate animate) {
        super(target, animate);
    }

    public XPositionAnimation(Frame target, SetTimeNodeBehavior set) {
        super(target, set);
    }

    @Override
    protected String getVariableName() {
        return "ppt_x";
    }

    @Override
    public void update(float progress, float width, float height, long time) {
        // Holds the frame width, not an x coordinate, so value is a fraction of the width: 0.25 at
        // a width of 800 gives 200.
        currentX = width;
        super.update(progress, width, height, time);
    }

    @Override
    public void applyToShape() {
        // need to apply the property
        target.getFrameTransform().setCenterX(Integer.valueOf((int)Math.round(value * currentX)), target, target);
    }

    @Override
    public void updateParagraph(int uid) {
        org.apache.poi.xslf.usermodel.b transform = ((AbstractShape)target).getShapeTransform();
        // Without a uid list every paragraph shares value; with one, uid must be a key captured at
        // construction, or unboxing the missing entry throws.
        if (paragraphUids == null) {
            transform.setParagraphCenterX(Integer.valueOf(uid), (int)Math.round(value * currentX), false);
        } else {
            double val = paragraphValues.get(Integer.valueOf(uid));
            transform.setParagraphCenterX(Integer.valueOf(uid), (int)Math.round(val * currentX), true);
        }
    }
}
