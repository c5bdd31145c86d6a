/*
 * Hands a fixed boolean, true only for the exact text "true", to the frame transform when it
 * begins; the update and apply steps do nothing.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SetBooleanAnimation extends Animation2 {
    private boolean value = false;

    public SetBooleanAnimation(Frame t, SetTimeNodeBehavior setBhv) {
        super(t, setBhv);

        value = "true".equals(setBhv.getTo().getValue());
    }

    @Override
    public final void begin() {
       target.getFrameTransform().b(value);
       super.begin();
    }

    /**
     * These methods do nothing because the whole effect happens once in begin().
     */
    @Override
    public final void update(float ratio, float velocity, float accel, long currentTime) {
    }

    @Override
    public final void applyToShape() {
    }

    @Override
    public final void updateParagraph(int index) {
    }
}
