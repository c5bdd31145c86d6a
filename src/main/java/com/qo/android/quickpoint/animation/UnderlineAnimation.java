/*
 * Sets or clears underline on text runs from the behavior's to value, applying the same setting at
 * any progress; reset() removes the override.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Handles underlined text animation
 */
public final class UnderlineAnimation extends TextAnimation {

    private boolean underline = false;

    public UnderlineAnimation(final AbstractShape target, final SetTimeNodeBehavior anim) {
        super(target, anim);
        String value = anim.getTo().getValue();
        // Only the exact string "true" turns underline on.
        underline = "true".equals(value) ? true : false;
    }

    @Override
    public final void apply(final CharacterRunProperties props, final float f) {
        props.setAnimationUnderline(underline ? "u" : "none");
    }

    @Override
    protected final boolean hasDuration() {
        // A duration of -1 marks no duration, so SequenceAnimation treats the animation as done
        // once finished instead of waiting for complete().
        return duration != -1;
    }

    @Override
    public final void reset(final CharacterRunProperties props) {
        props.setAnimationUnderline(null);
    }

}
