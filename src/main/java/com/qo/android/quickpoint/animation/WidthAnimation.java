package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the width of a shape or of its paragraphs
 */
public final class WidthAnimation extends KeyFrameAnimation {

    // the width of the shape at the time of the update, used to compute the
    // current width
    private float currentWidth;

    /**
     * Constructs a width animation for the shape and the time node.
     *
     * @param target
     * @param animate
     */
    public WidthAnimation(Frame target, Animate animate) {
        super(target, animate);
    }

    @Override
    protected String getVariableName() {
        return "ppt_w";
    }

    @Override
    public void update(float progress, float width, float height, long time) {
        // value is a fraction of this width: 0.5 at a width of 800 sets 400.
        currentWidth = width;
        super.update(progress, width, height, time);
    }

    @Override
    public void applyToShape() {
        // value stays null until update() runs with startBounds set, and unboxing it before then
        // throws.
        target.getFrameTransform().setWidth(Integer.valueOf((int)Math.round(value * currentWidth)));
    }

    @Override
    public void updateParagraph(int uid) {
        org.apache.poi.xslf.usermodel.b transform = ((AbstractShape)target).getShapeTransform();
        // Without a uid list every paragraph shares value; with one, uid must be a key captured at
        // construction, or unboxing the missing entry throws.
        if (paragraphUids == null) {
            transform.setParagraphWidth(Integer.valueOf(uid), (int)Math.round(value * currentWidth), false);
        } else {
            double val = paragraphValues.get(Integer.valueOf(uid));
            transform.setParagraphWidth(Integer.valueOf(uid), (int)Math.round(val * currentWidth), true);
        }
    }
}
