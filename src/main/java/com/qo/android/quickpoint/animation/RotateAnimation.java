/*
 * Rotates a shape, or its paragraphs, by a fixed amount relative to the angles they had when the
 * animation began. begin() records the shape's starting rotation and one starting angle per
 * paragraph uid. update() turns the progress ratio into an angle offset, and applyToShape() or
 * updateParagraph() adds that offset to the recorded start. begin() must run before the other
 * methods, because it creates the angle map.
 */
package com.qo.android.quickpoint.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateRotation;

public final class RotateAnimation extends Animation2 {
    private final int duration2; // rotation amount in 60000ths of a degree


    private float startAngle;

    private float angleDelta;

    private Map<Integer, Float> paragraphStartAngles;

    public RotateAnimation(Frame t, AnimateRotation rBhv) {
        super(t, rBhv);
        duration2 = rBhv.getBy();
    }

    @Override
    public final void update(float ratio, float velocity, float accel, long currentTime) {
        // For example by = 5400000 is 90 degrees, so ratio 0.5 gives an offset of 45.
        angleDelta = (duration2 / 60000f) * ratio;
    }

    @Override
    public final void applyToShape() {
        target.getFrameTransform().setRotation(startAngle + angleDelta);
    }

    @Override
    public final void updateParagraph(int index) {
        // A key missing from the map starts at 0 degrees.
        float paraStart = paragraphStartAngles.get(index) != null ? paragraphStartAngles.get(index) : 0;
        ((AbstractShape) target).getShapeTransform().setParagraphRotation(index, (paraStart + angleDelta), paragraphUids != null);
    }

    @Override
    public final void begin() {
        super.begin();

        startAngle = 0;

        ShapeTransformState stransState = target.getFrameTransform().getState();

        if (stransState != null && stransState.rotation != null) {
            startAngle = stransState.rotation;
        }
        // A fresh map on each begin() drops angles from an earlier run, and a target that is not a
        // shape leaves it empty.
        paragraphStartAngles = new HashMap<Integer, Float>();
        if (target instanceof AbstractShape) {
            org.apache.poi.xslf.usermodel.b stran = ((AbstractShape) target).getShapeTransform();

            List<Paragraph> paragraphs = ((AbstractShape) target).j();

            if (paragraphs != null) {
                for (Paragraph para : paragraphs) {
                    float paraStartAngle = 0;
                    stransState = stran.getParagraphState(para.uid);
                    if (stransState != null &&
                        stransState.rotation != null) {
                        paraStartAngle = stransState.rotation;
                    }

                    paragraphStartAngles.put(para.uid, paraStartAngle);
                }
            }
        }
    }
}
