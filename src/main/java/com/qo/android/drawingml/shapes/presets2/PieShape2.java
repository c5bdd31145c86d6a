/*
 * Draws an elliptical pie wedge that fills the box, running from a start angle to an end angle
 * given by two adjust values. buildPaths clamps both angles to 0..21600000 and derives the sweep
 * and the arc's end points. It sets the text area from those points and from any axis angle the
 * sweep passes, then builds the wedge twice: once unstroked and once stroked. Both paths are built
 * relative to the box corner and offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PieShape2 extends RatioGeometry {
    
    /**
     * One builder produces both paths; each call sequence ends in build().
     */
    private PathBuilder pb;
    
    public PieShape2() {
        pb = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();
        int r = Math.min(w, h);
        int hh = h / 2;
        int hw = w / 2;
        
        // adjustValues[0] becomes the start angle and adjustValues[1] the end angle; their
        // defaults come from getDefaultAdjust.
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        
        float stAng = clampValue(0f, adj1, 21600000f);
        float adj2Angle = clampValue(0f, adj2, 21600000f);
        // A sweep that is zero or negative wraps by one full turn, so the sweep always ends up
        // above 0 and at most 21600000, and equal angles give a full turn. With the defaults, 0 −
        // 16200000 wraps to 5400000.
        float swAng = 0 + adj2Angle - stAng;
        final float fullCircle = 21600000f;
        if (swAng > 0 == false) {
            swAng += fullCircle;
        }
        
        final float dx1 = sinScaled(hw, stAng);
        final float dy1 = cosScaled(hh, stAng);
        
        // These are offsets from the center (hw, hh). Adding the center below gives the arc's
        // start point (rx11, ry11) and end point (rx22, ry22).
        final float rx1 = xOnRatio(hw, dy1, dx1);
        final float ry1 = yOnRatio(hh, dy1, dx1);
        
        final float dx2 = sinScaled(hw, adj2Angle);
        final float dy2 = cosScaled(hh, adj2Angle);
        
        final float rx2 = xOnRatio(hw, dy2, dx2);
        final float ry2 = yOnRatio(hh, dy2, dx2);
        
        final float rx11 = rx1 + hw;
        final float ry11 = hh + ry1;
        final float rx22 = rx2 + hw;
        final float ry22 = hh + ry2;
        
        final float end1 = 21600000;
        final float end2 = 5400000;

        // the text box reaches an edge of the ellipse when the sweep passes the axis angle
        final float t1End = 0 + swAng - (end1 - stAng);
        final float t1 = t1End > 0 ? w : (float) Math.max(rx11, rx22);

        // Each Start is the sweep needed to reach an axis angle; when it is not positive, the
        // target is one turn later. With the defaults, r1Start = 5400000 − 16200000 is negative,
        // so the distance is 27000000 − 16200000 = 10800000. That exceeds the 5400000 sweep, so r1
        // falls back to the larger end-point y.
        final float r1Start = end2 - stAng;
        final float r1End = 0 + swAng - (r1Start > 0 ? r1Start : 27000000f - stAng);
        final float r1 = r1End > 0 ? h : (float) Math.max(ry11, ry22);

        // l1 and b1 mirror t1 and r1 for the edges at x = 0 and y = 0, taking the smaller end
        // point when the sweep stops short of the axis angle.
        final float l1Start = 10800000 - stAng;
        final float l1End = 0 + swAng - (l1Start > 0 ? l1Start : 32400000f - stAng);
        final float l1 = l1End > 0 ? 0 : (float) Math.min(rx11, rx22);
        
        final float b1Start = 16200000 - stAng;
        final float b1End = 0 + swAng - (b1Start > 0 ? b1Start : 37800000f - stAng);
        final float b1 = b1End > 0 ? 0 : (float) Math.min(ry11, ry22);
        
        // Rect.set takes left, top, right, bottom, so b1 is the top edge, t1 the right and r1 the
        // bottom; each is truncated to an int.
        textRect.set((int) l1, (int) b1, (int) t1, (int) r1);
        textRect.offset(rect.left, rect.top);
        
        // The wedge starts at the arc's start point, sweeps along the ellipse with radii hw and
        // hh, then closes through the center.
        pb.moveTo(rx11, ry11);
        pb.arcTo(hw, hh, stAng, swAng);
        pb.lineTo(hw, hh);
        pb.close();
        
        Path path = pb.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // The same wedge again, stored as the stroked path.
        pb.moveTo(rx11, ry11);
        pb.arcTo(hw, hh, stAng, swAng);
        pb.lineTo(hw, hh);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
        
        
    }

	@Override
	protected final int getDefaultAdjust(int index) {
        // The defaults, start 16200000 and end 0, yield the 5400000 sweep traced above.
        switch (index) {
        case 0:
            return 16200000;
        case 1:
            return 0;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
	}

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }
}
