/*
 * Sets a text target's font size to a fixed multiple of its first run's size. begin() reads the
 * base size once, and apply() writes the scaled size into the run properties whatever the ratio;
 * reset() clears it again.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class ScaleTextAnimation extends TextAnimation {
    private float scaledSize;

    private Float scale;

    public ScaleTextAnimation(AbstractShape target2, SetTimeNodeBehavior setBhv) {
        super(target2, setBhv);

        if (setBhv.getTo() != null) {
            // The to value is a multiplier; without one the size stays unchanged.
            scale = Float.parseFloat(setBhv.getTo().getValue());
        }
    }

    @Override
    public final void begin() {
        super.begin();

        // Without paragraph uids the shape's first paragraph is used, otherwise the first listed
        // uid.
        Paragraph paragraph =
            paragraphUids == null ? ((AbstractShape) target).j().get(0) :
            ((AbstractShape) target).getParagraphById(paragraphUids.get(0));

        org.apache.poi.xslf.usermodel.b stran = ((AbstractShape) target).getShapeTransform();
        CharacterRun cRun = (CharacterRun) stran.e(paragraph.uid, (AbstractShape) target).getRuns().get(0);

        float baseFontSize = cRun.getProps().getFontSize();
        if (scale != null) {
            // For example a 20 point base with scale 1.5 gives 30.
            scaledSize = baseFontSize * scale;
        } else {
            scaledSize = baseFontSize;
        }
    }

    @Override
    protected final boolean hasDuration() {
        return duration != -1;
    }

    @Override
    public final void apply(CharacterRunProperties props, float ratio) {
        props.setAnimationFontSize(Float.valueOf(scaledSize));
    }

    @Override
    public final void reset(CharacterRunProperties props) {
        props.setAnimationFontSize((Float) null);
    }

}
