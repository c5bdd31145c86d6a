/*
 * Applies a fixed rotation, parsed from the set behavior's to value, to the shape or to a
 * paragraph, with no change over time.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SetFloatAnimation extends SetAnimation {
    private float value;

    public SetFloatAnimation(Frame t, SetTimeNodeBehavior setBhv) {
        super(t, setBhv);

        value = Float.parseFloat(setBhv.getTo().getValue());
    }

    @Override
    public final void update(float ratio, float velocity, float accel, long currentTime) {
    }

    @Override
    public final void applyToShape() {
        // The value replaces the rotation outright instead of adding to the current angle.
        target.getFrameTransform().setRotation(value);
    }

    @Override
    public final void updateParagraph(int index) {
        ((AbstractShape) target).getShapeTransform().setParagraphRotation(index, value, paragraphUids != null);
    }
}
