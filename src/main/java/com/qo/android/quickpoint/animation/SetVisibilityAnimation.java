/*
 * Shows or hides the shape or a paragraph at once. Only the exact to value "visible" shows the
 * target, and any other value hides it.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SetVisibilityAnimation extends SetAnimation {

    private boolean visible = false;

    public SetVisibilityAnimation(Frame t, SetTimeNodeBehavior setBhv) {
        super(t, setBhv);

        visible = "visible".equals(setBhv.getTo().getValue());
    }

    @Override
    public final void update(float ratio, float velocity, float accel, long currentTime) {
    }

    @Override
    public final void applyToShape() {
        // When hiding, clearShader runs before the visibility flag is set; showing leaves any
        // shader in place.
        if (!visible) {
            target.getFrameTransform().clearShader(target);
        }
        target.getFrameTransform().setVisible(visible);
    }

    @Override
    public final void updateParagraph(int index) {
        org.apache.poi.xslf.usermodel.b stran = ((AbstractShape) target).getShapeTransform();

        // Each paragraph follows the same order: its shader is cleared only when hiding, and then
        // its visibility is set.
        if (!visible) {
            stran.clearParagraphShader(index);
        }

        stran.setParagraphVisible(index, visible);
    }
}
