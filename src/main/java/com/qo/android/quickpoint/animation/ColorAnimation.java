/*
 * Shared base for color animations. The constructor turns the from, to and by values into HSL
 * colors, and begin() derives a missing end color from the start color plus the by offset.
 * interpolate() then blends between the two colors for a progress value, writing into one reused
 * result color.
 */
package com.qo.android.quickpoint.animation;

import com.qo.logger.Logger2;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Base class for color animations
 */
public abstract class ColorAnimation extends Animation2 {

    protected HslColor fromColor;
    private HslColor toColor;
    private final boolean clockwise;
    private Hsl hslEffect;
    private HslColor resultColor;

    public ColorAnimation(final Frame target, final AnimateColorBehavior behavior) {
        super(target, behavior);
        if (behavior.getFrom() != null) {
            fromColor = AnimationUtils.toHslColor(behavior.getFrom().getColor(), target);
        }
        if (behavior.getTo() != null) {
            toColor = AnimationUtils.toHslColor(behavior.getTo().getColor(), target);
            Logger2.debug("Setting TO "+toColor.getHue()+":"+toColor.getSat()+":"+toColor.getLum());
        }
        if (behavior.getBy() != null) {
            hslEffect = behavior.getBy().hslColor;
        }
        // With no direction the hue turns clockwise; otherwise only "cw" counts as clockwise.
        clockwise =
         behavior.getDir() != null ? "cw".equals(behavior.getDir()) : true;

    }

    @Override
    public void begin() {
        super.begin();
        // Subclasses set fromColor before calling this, since it is the base for the by offset.
        if (toColor == null) {
            toColor = new HslColor();
            // The hue offset is divided by 60000 and wrapped into 0..359 even when negative: hue
            // 10 with an offset of -1800000 gives -20, then 340.
            Integer hue = (((fromColor.getHue() + (hslEffect.getH() / 60000)) % 360) + 360) % 360;
            toColor.setHue(hue);
            Integer sat = (fromColor.getSat() + (hslEffect.getS() / 1000));
            toColor.setSat(sat);
            Integer lum = (fromColor.getLum() + (hslEffect.getL() / 1000));
            toColor.setLum(lum);
        }
        resultColor = new HslColor();
    }

    public final HslColor interpolate(final float time) {
        return AnimationUtils.interpolateHsl(time, clockwise, toColor, fromColor, resultColor);
    }

}
