/*
 * Interpolates the horizontal and vertical scale factors of a shape, and of each of its
 * paragraphs, in a straight line from a start value to an end value. The constructor reads the
 * scale node's to, by and from values, each divided by AnimationUtils.fullPercent. begin fills in
 * any start still missing from the live transform, and builds an end from the by factors when no
 * to value exists. update turns progress into deltas, which applyToShape and updateParagraph add
 * to the start values. Calls must run constructor, begin, update, then apply, because update
 * unboxes start and end values that may only exist after begin.
 */
package com.qo.android.quickpoint.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateScale;

/**
 * Animates the scale of a shape or of its paragraphs
 */
public final class ScaleAnimation extends Animation2 {

    // the width delta between the current size and what we would like to be the
    // current size
    private float widthDelta;

    // the height delta between the current size and what we would like to be
    // the current size
    private float heightDelta;

    /**
     * Start scale factors. They stay null until a from value is read or begin takes them from the
     * frame transform, which uses 1 when the transform gives no value.
     */
    private Float startWidth = null, startHeight = null;
    /**
     * Per-paragraph start factors keyed by paragraph uid. They are filled only for a shape target
     * that is not animated as wholeShape and whose paragraph list is non-null; their key set
     * decides which paragraphs update computes deltas for.
     */
    private final HashMap<Integer, Float> startParagraphWidths = new HashMap<Integer, Float>();
    private final HashMap<Integer, Float> startParagraphHeights = new HashMap<Integer, Float>();

    /**
     * End scale factors, taken from the to value or computed in begin as start times the by
     * factor.
     */
    private Float endWidth = null, endHeight = null;
    private final HashMap<Integer, Float> endParagraphWidths = new HashMap<Integer, Float>();
    private final HashMap<Integer, Float> endParagraphHeights = new HashMap<Integer, Float>();

    // the "by" values of the scale, applied to the start size when no end
    // size is given
    private Float scaleX = null, scaleY = null;

    /**
     * Per-uid deltas, written by update and unboxed by updateParagraph, so a uid missing here
     * fails there.
     */
    private final HashMap<Integer, Float> paragraphWidthDeltas = new HashMap<Integer, Float>();
    private final HashMap<Integer, Float> paragraphHeightDeltas = new HashMap<Integer, Float>();

    /**
     * Constructs a scale animation for the shape and the time node.
     *
     * @param target
     * @param scale
     */
    public ScaleAnimation(Frame target, AnimateScale scale) {
        super(target, scale);

        // Every paragraph gets the shape's own to factors, so all paragraphs end at the same
        // scale.
        if (scale.getTo() != null) {
            endWidth = (float)scale.getTo().x / AnimationUtils.fullPercent;
            endHeight = (float)scale.getTo().y / AnimationUtils.fullPercent;
            if (target instanceof AbstractShape) {
                List<Paragraph> paras = ((AbstractShape)target).j();
                if (!wholeShape && paras != null) {
                    for (Paragraph paragraph : paras) {
                        endParagraphWidths.put(Integer.valueOf(paragraph.uid), Float
                                    .valueOf(endWidth == null ? 1 : endWidth.floatValue()));
                        endParagraphHeights.put(Integer.valueOf(paragraph.uid), Float
                                    .valueOf(endHeight == null ? 1 : endHeight.floatValue()));
                    }
                }
            }
        }

        // Stored as multipliers; they take effect only in begin, and only when no to value has set
        // an end.
        if (scale.getBy() != null) {
            scaleX = (float)scale.getBy().x / AnimationUtils.fullPercent;
            scaleY = (float)scale.getBy().y / AnimationUtils.fullPercent;
        }

        // A from value fixes the start here, so begin leaves both the shape and paragraph start
        // values untouched.
        if (scale.getFrom() != null) {
            startWidth = (float)scale.getFrom().x / AnimationUtils.fullPercent;
            startHeight = (float)scale.getFrom().y / AnimationUtils.fullPercent;
            if (target instanceof AbstractShape) {
                List<Paragraph> paras = ((AbstractShape)target).j();
                if (!wholeShape && paras != null) {
                    for (Paragraph paragraph : paras) {
                        startParagraphWidths.put(Integer.valueOf(paragraph.uid), Float
                                    .valueOf(startWidth == null ? 1 : startWidth.floatValue()));
                        startParagraphHeights.put(Integer.valueOf(paragraph.uid), Float
                                    .valueOf(startHeight == null ? 1 : startHeight.floatValue()));
                    }
                }
            }
        }

    }

    @Override
    public void begin() {
        // record the initial values from the drawobject
        super.begin();
        // The live state is read only when no from value was given; startWidth and startHeight are
        // always set together, so testing one covers both.
        if (startWidth == null) {
            startWidth = target.getFrameTransform().P() == null ? 1 : target.getFrameTransform().P()
                        .floatValue();
            startHeight = target.getFrameTransform().Q() == null ? 1 : target.getFrameTransform().Q()
                        .floatValue();
            if (target instanceof AbstractShape) {
                List<Paragraph> paras = ((AbstractShape)target).j();
                if (!wholeShape && paras != null) {
                    for (Paragraph paragraph : paras) {
                        int uid = paragraph.uid;
                        org.apache.poi.xslf.usermodel.b st = ((AbstractShape)target).getShapeTransform();
                        // A paragraph with no state, or with no scale in its state, starts at 1.
                        ShapeTransformState state = st.getParagraphState(uid);
                        Float pShapeWidth = state == null ? null : state.xScale;
                        startParagraphWidths.put(Integer.valueOf(uid), Float
                                    .valueOf(pShapeWidth == null ? 1 : pShapeWidth.floatValue()));
                        state = st.getParagraphState(uid);
                        Float pShapeHeight = state == null ? null : state.yScale;
                        startParagraphHeights.put(Integer.valueOf(uid), Float
                                    .valueOf(pShapeHeight == null ? 1 : pShapeHeight.floatValue()));
                    }
                }
            }

        }
        // Example: a start of 1.0 with a by factor of 1.5 gives an end of 1.5; a paragraph
        // starting at 0.8 ends at 1.2.
        if (scaleX != null && endWidth == null) {
            endWidth = (float)startWidth * scaleX.floatValue();
            endHeight = (float)startHeight * scaleY.floatValue();
            Set<Integer> set = startParagraphWidths.keySet();
            for (Integer integer : set) {
                endParagraphWidths.put(integer, Float.valueOf((float)startParagraphWidths.get(integer)
                            .floatValue()
                            * scaleX.floatValue()));
                endParagraphHeights.put(
                            integer,
                            Float.valueOf((float)startParagraphHeights.get(integer).floatValue()
                                        * scaleY.floatValue()));
            }
        }
    }

    @Override
    public void update(float progress, float width, float height, long time) {
        // Straight-line interpolation: with start 1.0, end 1.5 and progress 0.4 the delta is 0.2,
        // so applyToShape sets a scale of 1.2.
        widthDelta = (float)(endWidth - startWidth) * progress;
        heightDelta = (float)(endHeight - startHeight) * progress;
        // Uses the start width keys, so every one of these uids must also be present in the end
        // maps and the height maps, or unboxing fails.
        Set<Integer> set = startParagraphWidths.keySet();
        for (Integer integer : set) {
            paragraphWidthDeltas.put(
                        integer,
                        Float.valueOf((float)
                                    (endParagraphWidths.get(integer) - (float)startParagraphWidths.get(
                                                integer).floatValue())
                                    * progress));
            paragraphHeightDeltas.put(
                        integer,
                        Float.valueOf((float)
                                    (endParagraphHeights.get(integer) - (float)startParagraphHeights.get(
                                                integer).floatValue())
                                    * progress));
        }
    }

    @Override
    public void applyToShape() {
        // The delta is added to the start rather than stored as an absolute value, so the result
        // depends on begin having fixed the start.
        target.getFrameTransform().setXScale(Float.valueOf(startWidth + widthDelta));
        target.getFrameTransform().setYScale(startHeight + heightDelta);
    }

    @Override
    public void updateParagraph(int uid) {
        org.apache.poi.xslf.usermodel.b transform = ((AbstractShape)target).getShapeTransform();
        // update must have run after begin for this uid, since each lookup here is unboxed.
        transform.setParagraphXScale(Integer.valueOf(uid), (float)startParagraphWidths.get(Integer.valueOf(uid)) + paragraphWidthDeltas.get(Integer.valueOf(uid)));
        transform.setParagraphYScale(Integer.valueOf(uid), (float)startParagraphHeights.get(Integer.valueOf(uid)) + paragraphHeightDeltas.get(Integer.valueOf(uid)));
    }
}
