package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Animates the y position of a shape or of its paragraphs
 */
public final class YPositionAnimation extends KeyFrameAnimation {

    private float currentY;

    /**
     * Constructs an y position animation for the shape and the time node.
     *
     * @param target
     * @param animate
     */
    public YPositionAnimation(Frame target, Animate animate) {
        super(target, animate);
    }

    public YPositionAnimation(Frame target, SetTimeNodeBehavior set) {
        super(target, set);
    }

    @Override
    protected String getVariableName() {
        return "ppt_y";
    }

    @Override
    public void update(float progress, float width, float height, long time) {
        // Holds the frame height, not a y coordinate, so value is a fraction of the height: 0.25
        // at a height of 600 gives 150.
        currentY = height;
        super.update(progress, width, height, time);
    }

    @Override
    public void applyToShape() {
        // need to apply the property
        target.getFrameTransform().setCenterY(Integer.valueOf((int)Math.round(value * currentY)), target, target);
    }

    @Override
    public void updateParagraph(int uid) {
        org.apache.poi.xslf.usermodel.b transform = ((AbstractShape)target).getShapeTransform();
        // Without a uid list every paragraph shares value; with one, uid must be a key captured at
        // construction, or unboxing the missing entry throws.
        if (paragraphUids == null) {
            transform.setParagraphCenterY(Integer.valueOf(uid), (int)Math.round(value * currentY), false);
        } else {
            double val = paragraphValues.get(Integer.valueOf(uid));
            transform.setParagraphCenterY(Integer.valueOf(uid), (int)Math.round(val * currentY), true);
        }
    }
}
