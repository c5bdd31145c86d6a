package com.qo.android.quickpoint.animation;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;
import org.apache.poi.xslf.usermodel.animation.Tav;

/**
 * A helper class for the Keyframe based animations in power point. The TAVs on
 * these animations are interpolated with a formula which depends on the start
 * and end values of a property.
 */
public abstract class KeyFrameAnimation extends Animation2 {

    /**
     * The formula that is applied to the interpolated value of the TAVs
     */
    private String variableName = "$";

    /**
     * The set of key frames for this TAV
     */
    private ArrayList<KeyFrame> keyFrames;

    /**
     * The start and end bounds of the animated shape or of its paragraphs
     */
    private RectF startBounds, endBounds;
    /**
     * Both maps stay null for whole-shape targets; update() checks startParagraphBounds for null
     * to decide whether per-paragraph values are computed.
     */
    private HashMap<Integer, RectF> startParagraphBounds = null, endParagraphBounds = null;

    /**
     * The current value of the property.
     */
    protected Double value;
    /**
     * Filled only when paragraphUids is set, keyed by paragraph uid and rebuilt on every update()
     * call; otherwise subclasses read value for each paragraph.
     */
    protected HashMap<Integer, Double> paragraphValues;

    /**
     * Constructor used for animate nodes, either with a TAV list or with
     * from/to/by values
     */
    public KeyFrameAnimation(Frame target, Animate animate) {
        super(target, animate);

        keyFrames = new ArrayList<KeyFrame>();

        // A TAV list takes priority over from/to/by values; when present it replaces the empty
        // list created above.
        if (animate.getTavLst() != null) {
            keyFrames = readKeyFrames(animate.getTavLst().getTavs());
        } else { // we have a simple from/to animation, so convert it into a key
            // frame animation
            String from, to;
            // A missing from falls back to the subclass variable name, and a missing to is built
            // as from plus the by value, e.g. from "ppt_w" and a by of "0.25" give "ppt_w+0.25".
            if (animate.getFrom() != null) {
                from = animate.getFrom();
            } else {
                from = getVariableName();
            }
            if (animate.getTo() != null) {
                to = animate.getTo();
            } else {
                to = from + "+" + animate.getBy();
            }
            // Two frames at times 0 and 1 let the from/to case go through the same interpolation
            // as a TAV list.
            KeyFrame startFrame = new KeyFrame(this);
            startFrame.time = 0;
            startFrame.value = from;

            KeyFrame endFrame = new KeyFrame(this);
            endFrame.time = 1;
            endFrame.value = to;

            keyFrames.add(startFrame);
            keyFrames.add(endFrame);
        }

        // Start bounds are captured at construction; the matching end bounds are only captured in
        // begin().
        captureStartBounds(target);
    }

    /**
     * Constructor used when setting a property
     */
    public KeyFrameAnimation(Frame target, SetTimeNodeBehavior set) {
        super(target, set);

        keyFrames = new ArrayList<KeyFrame>();
        // Both frames carry the same value, so the property stays constant at any progress from 0
        // to 1.
        KeyFrame startFrame = new KeyFrame(this);
        startFrame.time = 0;
        startFrame.value = set.getTo().getValue();

        KeyFrame endFrame = new KeyFrame(this);
        endFrame.time = 1;
        endFrame.value = set.getTo().getValue();

        keyFrames.add(startFrame);
        keyFrames.add(endFrame);

        captureStartBounds(target);
    }

    private void captureStartBounds(Frame target) {
        // Whole-shape animations and targets that are not an AbstractShape use one bounds
        // rectangle; the rest fill per-paragraph bounds.
        if (wholeShape || !(target instanceof AbstractShape)) {
            startBounds = target.getFrameTransform().getLaidOutBounds();
        } else { // paragraph animation
            startParagraphBounds = new HashMap<Integer, RectF>();
            AbstractShape as = (AbstractShape)target;
            if (paragraphUids != null) {
                for (Integer aps : paragraphUids) {
                    RectF pa = as.getShapeTransform().getDrawnParagraphBounds(aps.intValue(), as);
                    startParagraphBounds.put(aps, pa);
                }
            } else {
                // Without a uid list every paragraph gets the same shape-wide rectangle and
                // startBounds is set too, so update() computes only value and subclasses apply it
                // to each paragraph.
                startBounds = as.getShapeTransform().getLaidOutBounds();
                List<Paragraph> paras = as.j();
                if (paras != null) {
                    for (Paragraph paragraph : paras) {
                        Integer uid = paragraph.uid;
                        RectF pa = as.getShapeTransform().getLaidOutBounds();
                        startParagraphBounds.put(uid, pa);
                    }
                }
            }
        }
    }

    @Override
    public void update(float progress, float width, float height, long elapsed) {
        if (startBounds != null) {
            // now we have to interpolate
            value = (double)interpolate(progress, width, height, startBounds, endBounds);
        }
        // Needs begin() to have run first: endParagraphBounds is null until then and get() on it
        // would throw.
        if (startParagraphBounds != null && paragraphUids != null) {
            paragraphValues = new HashMap<Integer, Double>();
            Set<Integer> set = startParagraphBounds.keySet();
            for (Integer integerp : set) {
                double dd = interpolate(progress, width, height, startParagraphBounds.get(integerp),
                            endParagraphBounds.get(integerp));
                Integer key = integerp;
                paragraphValues.put(key, dd);
            }
        }
    }

    // creates a list of key frames out of a list of TAV
    private ArrayList<KeyFrame> readKeyFrames(ArrayList<Tav> tavs) {
        ArrayList<KeyFrame> frames = new ArrayList<KeyFrame>();
        for (Tav tav : tavs) {
            String fmla = tav.getFmla();
            // Blank formulas are ignored and the last non-blank one among the TAVs wins;
            // getVariableName() is never stored in this field.
            if (fmla != null && fmla.trim().length() > 0) {
                variableName = fmla;
            }
            KeyFrame frame = new KeyFrame(this);
            // The cast applies before the division, so the division is floating point; the result
            // is compared with progress just like the 0 and 1 times of the from/to frames.
            frame.time = (double)tav.getTm().intValue() / AnimationUtils.fullPercent;
            frame.value = tav.getValueNode().getValue();
            frames.add(frame);
        }
        return frames;
    }

    /**
     * Returns the value at a particular point in time.
     *
     * @param time
     *            the time to get the value for
     * @return the value at that time
     */
    public final String valueAt(double time) {
        // Requires at least one frame, since next() throws NoSuchElementException on an empty
        // list. Returns the earlier value of the first pair whose range holds time, so it steps
        // instead of blending; a time on a shared boundary matches the earlier pair. Outside all
        // ranges, or with a single frame, it returns "".
        Iterator<KeyFrame> i = keyFrames.iterator();
        KeyFrame frame = i.next();
        while (i.hasNext()) {
            KeyFrame nextFrame = i.next();
            if (time >= frame.time && time <= nextFrame.time) {
                return frame.value;
            }
            frame = nextFrame;
        }
        return "";
    }

    @Override
    public final void reset() {
        super.reset();
        // Assigned after super.reset(), so whatever that call leaves in ready is overridden.
        ready = true;
    }

    // performs interpolation between two values depending on a formula that has
    // the end values
    // of the the animated property in it
    private float interpolate(float progress, float width, float height, RectF st, RectF end) {
        // Linear blend between the bracketing frames: times 0 and 1 with values 10 and 20 give
        // 12.5 at progress 0.25.
        double time = progress;
        // stays -1 when the time is outside of all key frame ranges
        double valueDouble = -1.0;
        // find the next and previous values
        Iterator<KeyFrame> i = keyFrames.iterator();
        KeyFrame prevFrame = i.next();
        while (i.hasNext()) {
            KeyFrame nextFrame = i.next();
            if (time >= prevFrame.time && time <= nextFrame.time) {
                String prevValString = prevFrame.value;
                String nextValString = nextFrame.value;
                // Each frame string is formatted with 0.0 as the last argument; only the final
                // formula receives the blended number.
                prevValString = AnimationUtils.formatFormula(st, end, width, height, prevValString, 0.0);
                nextValString = AnimationUtils.formatFormula(st, end, width, height, nextValString, 0.0);
                double prevValue = org.apache.poi.xslf.usermodel.animation.c.evaluate(prevValString);
                double nextValue = org.apache.poi.xslf.usermodel.animation.c.evaluate(nextValString);
                valueDouble = prevValue
                            + ((time - prevFrame.time) / (nextFrame.time - prevFrame.time)) * (nextValue - prevValue);
                break;
            }
            prevFrame = nextFrame;
        }
        // variableName is formatted with the blended number, or with -1.0 when no pair of frames
        // brackets the progress.
        String val = AnimationUtils.formatFormula(st, end, width, height, variableName, valueDouble);
        return new Float(org.apache.poi.xslf.usermodel.animation.c.evaluate(val).doubleValue());
    }

    protected abstract String getVariableName();

    @Override
    public final void begin() {
        super.begin();
        // End bounds are taken when the animation begins, so they can differ from the start bounds
        // captured at construction; the branch choice matches captureStartBounds.
        if (wholeShape || !(target instanceof AbstractShape)) {
            endBounds = target.getFrameTransform().getDrawnBounds();
        } else { // paragraph animation
            endParagraphBounds = new HashMap<Integer, RectF>();
            AbstractShape as = (AbstractShape)target;
            if (paragraphUids != null) {
                for (Integer aps : paragraphUids) {
                    RectF pa = as.getShapeTransform().getParagraphBounds(aps.intValue(), as);
                    endParagraphBounds.put(aps, pa);
                }
            } else {
                endBounds = as.getShapeTransform().getDrawnBounds();
                List<Paragraph> paras = as.j();
                if (paras != null) {
                    for (Paragraph paragraph : paras) {
                        Integer uid = paragraph.uid;
                        RectF pa = as.getShapeTransform().getDrawnBounds();
                        endParagraphBounds.put(uid, pa);
                    }
                }
            }
        }
    }
}
