/*
 * Base for color animations: the constructor resolves the optional from, to and by colors, and
 * begin() completes the end color and seeds the current color, so subclasses must have startColor
 * set before calling super.begin().
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.effect.Rgb;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

public abstract class ColorAnimation2 extends Animation2 {
    private Rgb byColor; // used in /a:by/a:rgb 

    protected SrgbColor startColor;

    protected SrgbColor endColor;

    protected SrgbColor currentColor;

    public ColorAnimation2(Frame t, AnimateColorBehavior cBhv) {
        super(t, cBhv);

        if (cBhv.getFrom() != null) {
            startColor = AnimationUtils.toSrgbColor(cBhv.getFrom().getColor(), t);
        }
        if (cBhv.getTo() != null) {
            endColor = AnimationUtils.toSrgbColor(cBhv.getTo().getColor(), t);
        }
        if (cBhv.getBy() != null) {
            byColor = cBhv.getBy().rgbColor;
        }
    }

    @Override
    public void begin() {
        super.begin();

        // Without a to color, the end is the start value plus the by components packed as red,
        // green and blue; for example start 0x102030 plus by (1, 2, 3) gives 0x112233.
        if (endColor == null) {
            int redVal = startColor.getValue();
            redVal = redVal + (byColor.getRed() << 16);
            redVal = redVal + (byColor.getGreen() << 8);
            redVal = redVal + byColor.getBlue();
            endColor = new SrgbColor(redVal);
        }

        currentColor = new SrgbColor(startColor.getValue());
    }

}
