package com.qo.android.quickpoint.animation;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Animate;
import com.qo.logger.Logger2;

/**
 * An animation that only works on text. It has a character based implementation
 * of combination of word and trigger based things that can be done for
 * animations in PowerPoint
 */
public final class WordAnimation extends KeyFrameAnimation implements CharacterPropertySetter {

    /**
     * Null until the first update(); applyToShape() and updateParagraph() iterate it, so they need
     * update() to have run.
     */
    private ArrayList<Paragraph> paragraphs;
    /**
     * Set only in getDuration(), so it stays 0 if update() runs before getDuration().
     */
    private int stepSize;

    /**
     * The duration of one step depends on the time, by paragraph or not and the
     * length of the text in the shape
     *
     * @param target
     * @param animate
     */
    public WordAnimation(AbstractShape target, Animate animate) {
        super(target, animate);
    }

    @Override
    protected String getVariableName() {
        return "";
    }

    @Override
    public void update(float progress, float width, float height, long elapsed) {
        // Paragraphs are fetched again on every frame. In by-paragraph mode the whole duration is
        // passed as the last argument, otherwise the per-step size.
        paragraphs = AnimationUtils.getParagraphs((AbstractShape)target, paragraphUids);

        // apply the progresses to these paragraphs
        paragraphs = AnimationUtils.applyTextProgress(paragraphs, progress, textUnit, stepSize, elapsed,
                    byParagraph ? duration : stepSize, this);
    }

    @Override
    public void apply(CharacterRunProperties entity, float progress) {
        // get the value for this progress
        String val = valueAt(progress);
        Logger2.debug(new StringBuilder(
            String.valueOf(String.valueOf(val)).length() + 48).append("Progress is: ").append(progress)
                .append(" Applying property: ").append(val).toString());
        // valueAt steps between frames, so bold switches at frame times. Only the exact,
        // case-sensitive "bold" turns it on; any other value, including "" outside all frame
        // ranges, turns it off.
        if ("bold".equals(val)) {
            entity.setAnimationBold(true);
        } else {
            entity.setAnimationBold(false);
        }
    }

    @Override
    public void reset(CharacterRunProperties entity) {
        entity.setAnimationBold(null);
    }

    @Override
    public void applyToShape() {
        for (Paragraph paragraph : paragraphs) {
            ((AbstractShape)target).getShapeTransform().a(paragraph);
        }
    }

    @Override
    public void updateParagraph(int uid) {
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.uid == uid) {
                ((AbstractShape)target).getShapeTransform().a(paragraph);
            }
        }
    }

    @Override
    public int getDuration() {
        int newDuration = super.getDuration();
        // textUnit 0 leaves the duration unchanged; 1 counts whitespace-separated words, any other
        // value counts characters except spaces, with tabs and newlines still counted.
        if (textUnit != 0) {
            ArrayList<Paragraph> paras = AnimationUtils.getParagraphs((AbstractShape)target, paragraphUids);
            String text = AnimationUtils.joinParagraphText(paras);
            int delayScope = textDelay;
            int stepsCount;
            if (textUnit == 1) { // by words
                stepsCount = new StringTokenizer(text).countTokens();
            } else { // by letters
                stepsCount = text.replace(" ", "").length();
            }
            // By paragraph, textDelay is a fraction of the duration: if textDelay / fullPercent is
            // 0.1, a duration of 1000 gives stepSize 100 and 5 words add 500, for 1500. Otherwise
            // textDelay is an absolute time per step: 5 words at 200 add 1000.
            if (byParagraph) {
                stepSize = Math.round((float)delayScope / AnimationUtils.fullPercent * newDuration);
                newDuration = newDuration + Math.round(stepsCount * ((float)delayScope / AnimationUtils.fullPercent)
                            * newDuration);
            } else { // by words only
                stepSize = delayScope;
                newDuration += stepsCount * delayScope;
            }
        }
        return newDuration;
    }
}
