package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the height of a shape or of its paragraphs
 */
public final class HeightAnimation extends KeyFrameAnimation {

    // the height of the shape at the time of the update, used to compute the
    // current height
    private float currentHeight;

    /**
     * Constructs a height animation for the shape and the time node.
     *
     * @param target
     * @param animate
     */
    public HeightAnimation(Frame target, Animate animate) {
        super(target, animate);
    }

    @Override
    protected String getVariableName() {
        return "ppt_h";
    }

    @Override
    public void update(float progress, float width, float height, long time) {
        // value is a fraction of this height: 0.5 at a height of 600 sets 300.
        currentHeight = height;
        super.update(progress, width, height, time);
    }

    @Override
    public void applyToShape() {
        // value stays null until update() runs with startBounds set, and unboxing it before then
        // throws.
        target.getFrameTransform().setHeight(Integer.valueOf((int)Math.round(value * currentHeight)));
    }

    @Override
    public void updateParagraph(int uid) {
        org.apache.poi.xslf.usermodel.b transform = ((AbstractShape)target).getShapeTransform();
        // Without a uid list every paragraph shares value; with one, uid must be a key captured at
        // construction, or the missing entry unboxes to an exception.
        if (paragraphUids == null) {
            transform.setParagraphHeight(Integer.valueOf(uid), (int)Math.round(value * currentHeight), false);
        } else {
            double val = paragraphValues.get(Integer.valueOf(uid));
            transform.setParagraphHeight(Integer.valueOf(uid), (int)Math.round(val * currentHeight), true);
        }
    }
}
