/*
 * Base of the per-shape animations that a SequenceAnimation drives frame by frame. The constructor
 * turns the behavior's paragraph range into paragraph uids and reads any time filter into key
 * points. advance() turns elapsed time into a progress value, rescales it by speed and maps it
 * through those key points. It then hands the value to the subclass's update() and pushes the
 * result to the whole frame or to single paragraphs. complete() routes the final state the same
 * way, and begin(), reset() and the ready, finished and completed flags let the sequence start,
 * end and replay an animation.
 */
package com.qo.android.quickpoint.animation;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimationBehavior;
import org.apache.poi.xslf.usermodel.animation.CommonTimeNodeProperties;

/**
 * Base animation class, consists of presentation timing duration and rendering object
 */
public abstract class Animation2 {

    /**
     * Uids of the paragraphs this animation is limited to; null means no range was given and the
     * whole shape's text is used.
     */
    protected ArrayList<Integer> paragraphUids = null;
    protected int duration = 0;
    private float speed = 1.0f;
    /**
     * Start offset within the owning sequence: SequenceAnimation runs the animation only once its
     * timeline minus this level is not negative.
     */
    private int level = 0;
    protected boolean finished = false;
    protected boolean ready = true;
    private boolean completed = false;
    protected int textUnit = 0;
    protected int textDelay = 0;
    protected boolean byParagraph = false;
    protected boolean reversed = false;
    protected boolean wholeShape = false;
    /**
     * Key points from the time filter; this stays an empty list when the behavior has none.
     */
    private ArrayList<FloatPair> listeners = new ArrayList<FloatPair>();

    protected Frame target;

    public Animation2(final Frame target, final AnimationBehavior anim) {
        this.target = target;

        Integer[] range = anim.getRange();
        wholeShape = anim.isAdditive();

        if (target instanceof AbstractShape) {
            AbstractShape s = (AbstractShape) target;
            if (range != null) {
                paragraphUids = new ArrayList<Integer>();
                // The range is inclusive at both ends, so a range of 2..4 records the uids of
                // three paragraphs.
                for (int id = range[0]; id <= range[1]; id++) {
                    Paragraph para = (Paragraph) s.a(id);
                    paragraphUids.add(para.uid);
                }
            }
        }
        final CommonTimeNodeProperties time = anim.getCommonBehavior().getCTn();
        if (time.getTmFilter() != null) {
            listeners = AnimationUtils.parseKeyPoints(time.getTmFilter());
        }
    }

    public int getDuration() {
        return this.duration;
    }

    public final int getLevel() {
        return level;
    }

    public final void advance(final long time, final boolean inverse, final float p1,
     final float p2) {
        float progress = AnimationUtils.computeProgress(time, getDuration(), inverse);
        // Finished means progress reached 1 while running forward or 0 while running in reverse;
        // the flag is set before the speed scaling below.
        boolean isFinished = progress == 1.0f && !inverse;
        boolean isReversedFinished = progress == 0.0f && inverse;
        if (isFinished || isReversedFinished) {
            finished = true;
        }

        // A positive speed scales progress, e.g. 0.5 turns 0.8 into 0.4; a negative speed runs it
        // backwards, so speed -1 turns 0.3 into 0.7.
        progress = speed > 0.0f ? progress * speed : 1 - progress * Math.abs(speed);
        float value = AnimationUtils.interpolateKeyPoints(progress, listeners);

        update(value, p1, p2, time);

        // Whole-shape animations and frames that are not an AbstractShape are applied once to the
        // frame. Otherwise a given range updates only its paragraphs, and with no range the frame
        // and then each of its paragraphs are updated.
        if (wholeShape || !(target instanceof AbstractShape)) {
            applyToShape();

        } else {
            if (paragraphUids != null) {
                for (Integer uid : paragraphUids) {
                    updateParagraph(uid);
                }
            }else {
                applyToShape();
                List<Paragraph> paragraphs = ((AbstractShape) target).j();
                if (paragraphs != null) {
                    for (Paragraph p : paragraphs) {
                        updateParagraph(p.uid);
                    }
                }
            }
        }
    }

    /**
     * SequenceAnimation sends animations that report a duration through complete() and counts them
     * as done only once completed; the others count as done as soon as they finish.
     */
    protected boolean hasDuration() {
        return false;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    protected void completeShape() {

    }

    protected void completeParagraph(final int uid) {

    }

    /**
     * Mirrors the routing in advance() with completeShape() and completeParagraph(), then marks
     * the animation completed.
     */
    final void complete() {
        if (wholeShape || !(target instanceof AbstractShape)) {
            completeShape();
        } else {
            if (paragraphUids != null) {
                for (Integer uid : paragraphUids) {
                    completeParagraph(uid);
                }
            }else {
                completeShape();
                List<Paragraph> paragraphs = ((AbstractShape) target).j();
                if (paragraphs != null) {
                    for (Paragraph p : paragraphs) {
                        completeParagraph(p.uid);
                    }
                }
            }
        }
        completed = true;
    }

    protected abstract void update(float f1, float f2, float f3, long f4);
    
    protected long getStaggerDelay() {
        return 0;
    }

    protected abstract void applyToShape();

    protected abstract void updateParagraph(int paragraph);

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Restores the flags to their start state so the sequence can replay the animation; duration,
     * level and speed are kept.
     */
    public void reset() {
        finished = false;
        ready = true;
        completed = false;
    }

    public final Frame getTarget() {
        return target;
    }

    public final void setDuration(final int duration) {
        this.duration = duration;
    }

    public final void setSpeed(final int factor) {
        speed = ((float)factor / AnimationUtils.fullPercent);
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    /**
     * Clearing ready makes SequenceAnimation call prepareParagraph() for this level only the first
     * time that level is reached.
     */
    public void begin() {
        ready = false;
    }

    public final boolean isReady() {
        return ready;
    }
    
    public final ArrayList<Integer> getParagraphUids() {
        return paragraphUids;
    }

    public final void setTextUnit(final int textUnit) {
        this.textUnit = textUnit;
    }

    public final void setTextDelay(final int textDelay) {
        this.textDelay = textDelay;
    }

    public final void setByParagraph(final boolean byParagraph) {
        this.byParagraph = byParagraph;
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }
    
}
