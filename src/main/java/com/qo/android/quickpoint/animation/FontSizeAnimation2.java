/*
 * Animates the font size of the target text's character runs. The constructor reads the from value
 * as a start size, the to value as a factor and the by value as an offset, and it captures the
 * size present when it is built. begin() fixes the end size. apply() is then called for each run
 * with a progress value and sets an animated font size, which reset() clears again.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Animate;

public final class FontSizeAnimation2 extends TextAnimation{

    private Float startSize;
    private Float byFactor;
    private Float byOffset;
    private Float endSize;
    private final Float originalSize;

    public FontSizeAnimation2(final AbstractShape target, final Animate behavior) {
        super(target, behavior);

        if (behavior.getFrom() != null) {
            startSize = Float.parseFloat(behavior.getFrom());
        }
        if (behavior.getTo() != null) {
            byFactor = Float.parseFloat(behavior.getTo());
        }
        if (behavior.getBy() != null) {
            byOffset = Float.parseFloat(behavior.getBy());
        }

        // Read after super() so that paragraphUids is already filled in when the first paragraph
        // is picked.
        originalSize = readOriginalSize();
    }

    @Override
    public final void begin() {
        super.begin();
        if (startSize == null) {
            // Read at begin time, so an animated size left by an earlier animation becomes the
            // start.
            startSize = readOriginalSize();
        }
        if (byFactor != null) {
            // A factor scales the size from construction time, not the start size: an original of
            // 20 with a to of 1.5 gives 30. Without a factor, a by of 4 from a start of 20 gives
            // 24.
            endSize = originalSize * byFactor;
        } else if (byOffset != null) {
            endSize = startSize + byOffset;
        } else {
            endSize = startSize;
        }
    }

    @Override
    public final void apply(final CharacterRunProperties properties, float progress) {
        if (progress > 1.0F) {
            progress = 1.0F;
        }
        // Linear blend, e.g. from 20 to 30 at progress 0.5 gives 25.
        Float current = startSize + (endSize - startSize) * progress;
        properties.setAnimationFontSize(current);
    }

    private float readOriginalSize() {
        // Uses the first paragraph of the range, or the shape's first paragraph when no range is
        // set, and that paragraph's first run.
        Paragraph paragraph =
         paragraphUids == null ? (Paragraph) ((AbstractShape) target).j().get(0) : ((AbstractShape) target)
                 .getParagraphById(paragraphUids.get(0));
        CharacterRun run =
         (CharacterRun) ((AbstractShape) target).getShapeTransform().e(paragraph.uid, (AbstractShape) target).getRuns().get(0);
        CharacterRunProperties props = run.getProps();
        // An animated size on the run wins; otherwise its own size is used.
        if (props.getAnimationInfo() != null && props.getAnimationInfo().fontSize != null) {
            return props.getAnimationInfo().fontSize;
        }
        return props.getFontSize();
    }

    @Override
    public final void reset(final CharacterRunProperties properties) {
        properties.setAnimationFontSize(null);
    }
}
