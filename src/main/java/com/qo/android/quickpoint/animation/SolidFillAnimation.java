/*
 * Set-style animation that builds one SolidFill from the behavior's to color when constructed and,
 * when applied to the frame, installs it as the line fill. update() and updateParagraph() do
 * nothing, so progress has no effect.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SolidFillAnimation extends SetAnimation{

    private final SolidFill fill;

    public SolidFillAnimation(final Frame target, final SetTimeNodeBehavior behavior) {
        super(target, behavior);
        Color color = behavior.getTo().getColor();
        fill = new SolidFill(color.getValue().intValue());
    }

    @Override
    public final void update(float f1, float f2, float f3, long f4) {
    }

    @Override
    public final void applyToShape() {
        target.getFrameTransform().setLineFill(fill);
    }

    @Override
    public final void updateParagraph(int paragraph) {

    }

}
