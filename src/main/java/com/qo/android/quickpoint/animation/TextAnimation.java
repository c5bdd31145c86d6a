/*
 * Base for text animations that change character-run properties. update() collects the target
 * paragraphs and has AnimationUtils apply progress to their runs, calling back into the subclass
 * through the CharacterPropertySetter methods. applyToShape(), updateParagraph() and the
 * completion methods push those paragraphs to the shape transform. getDuration() stretches the
 * base duration by a per-word or per-letter delay and records the stagger offset.
 */
package com.qo.android.quickpoint.animation;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Base class for animations applied to the character runs of a shape's paragraphs
 */
public abstract class TextAnimation extends Animation2 implements CharacterPropertySetter{

    private ArrayList<Paragraph> paragraphs;
    private int processedCount = 0;

    public TextAnimation(final AbstractShape target, final Animate behavior) {
        super(target, behavior);
    }

    public TextAnimation(final AbstractShape target, final AnimateColorBehavior anim) {
        super(target, anim);
    }

    public TextAnimation(final AbstractShape target, final SetTimeNodeBehavior anim) {
        super(target, anim);
    }

    @Override
    public final void update(final float progress, final float p1, final float p2,
     final long time) {
        paragraphs = AnimationUtils.getParagraphs((AbstractShape) target, paragraphUids);
        // The last argument is the full duration when animating by paragraph and the stagger value
        // otherwise.
        paragraphs =
         AnimationUtils.applyTextProgress(paragraphs, progress, textUnit, processedCount, time,
          byParagraph? duration : processedCount, this);

    }

    @Override
    protected final void applyToShape() {
        // Uses the list built by the latest update(), which Animation2.advance() always calls
        // first.
        for (Paragraph paragraph : paragraphs) {
            ((AbstractShape) target).getShapeTransform().a(paragraph);
        }
    }

    @Override
    protected final void updateParagraph(final int uid) {
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.uid == uid) {
                ((AbstractShape) target).getShapeTransform().a(paragraph);
            }
        }
    }

    @Override
    protected final void completeShape(){
        super.completeShape();
        paragraphs = AnimationUtils.getParagraphs((AbstractShape) target, paragraphUids);
        for (Paragraph paragraph : paragraphs) {
            AnimationUtils.collectRunColors(paragraph, this);
            ((AbstractShape) target).getShapeTransform().a(paragraph);
        }
    }

    @Override
    protected final void completeParagraph(final int uid) {
        super.completeParagraph(uid);
        // Unlike completeShape(), this reuses the list from the latest update() rather than
        // fetching it again.
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.uid == uid) {
                AnimationUtils.collectRunColors(paragraph, this);
                ((AbstractShape) target).getShapeTransform().a(paragraph);
            }
        }
    }

    @Override
    public final int getDuration() {
        int total = super.getDuration();
        // Text unit 0 keeps the base duration. Unit 1 counts whitespace-separated words, and any
        // other unit counts characters other than spaces: "Hello big world" gives 3 words or 13
        // letters. With a base of 500 and a delay of 100 per word, the total is 800.
        if (textUnit != 0) {
            ArrayList<Paragraph> paragraphs =
             AnimationUtils.getParagraphs((AbstractShape) target, paragraphUids);
            String fullText = AnimationUtils.joinParagraphText(paragraphs);
            int total2 = 0;
            if (textUnit == 1) {
                total2 = new StringTokenizer(fullText).countTokens();
            }else {
                fullText = fullText.replace(" ", "");
                total2 = fullText.length();
            }
            if (byParagraph) {
                // Also sets processedCount, which getStaggerDelay() and update() read, so
                // getDuration() must run before them.
                processedCount = Math.round(((float)textDelay / AnimationUtils.fullPercent) * total);
                total = total + Math.round(total2 * ((float)textDelay / AnimationUtils.fullPercent) * total);
            }else {
                processedCount = textDelay;
                total += (total2 * textDelay);
            }
        }
        return total;
    }

    @Override
    protected final long getStaggerDelay() {
        return processedCount;
    }

}
