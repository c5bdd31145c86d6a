/*
 * Draws a U-shaped arrow inside a centered square whose side is 3/4 of the box's shorter side. The
 * arrow has a left arm and a right arm joined by a rounded bottom, with a triangular head on top
 * of the right arm. buildPaths derives every point from that square's corner (left, top) and side
 * width, builds each path in box-relative coordinates, and offsets it by rect.left and rect.top.
 * paths[0] pairs the box rectangle with the arrow outline, paths[1] is the outline alone, paths[2]
 * traces it in reverse and is stroked, and paths[3] is the stroked box. No adjust values or
 * handles exist.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CircularArrowShape2 extends RatioGeometry {
    
    /**
     * One builder serves all four paths; each call sequence ends in build().
     */
    private PathBuilder pb;
    
    public CircularArrowShape2() {
        pb = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();
        int r = Math.min(w, h);
        int hh = h / 2;
        int hw = w / 2;
        
        // radius and side are computed in whole pixels before conversion
        float circleR = 3 * r / 8;
        float top = hh - circleR;
        float bottom = hh + circleR;
        float left = hw - circleR;
        float right = circleR + hw;
        // Example: r = 100 gives circleR = 37 and width = 75, so smr is 9.375 and dx4, the outer
        // bend radius, is 28.125.
        float width = 3 * r / 4;

        // Each dx is a fraction of width. It serves as an x offset from left, and dx2, dx3 and dx5
        // also serve as y offsets from top.
        final float dx2 = 3 * width / 4;
        final float dx3 = 5 * width / 8;
        final float dx4 = 3 * width / 8;
        final float dx5 = width / 4;
        
        final float y2 = top + dx2;
        final float y3 = top + dx3;
        final float y5 = top + dx5;
        
        // x6 is the right arm's outer edge, so that arm spans x3..x6. The head is wider, from hw
        // to right, with its tip at x2, the arm's center.
        final float x6 = 7 * width / 8 + left;
        final float x2 = dx2 + left;
        final float x3 = dx3 + left;
        final float x4 = left + dx4;
        final float x5 = dx5 + left;
        
        // This is the inner bend's radius. The outer bend uses dx4, three times larger, so the
        // bottom band between them is about width/4 thick, the same as each arm.
        final float smr = width / 8;
        
        // The text area is the whole box.
        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);
        
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        // The outline starts at the head's right corner, goes up to the tip and back down to the
        // head's left corner at hw, then follows the right arm's inner edge down.
        pb.moveTo(right, y5);
        pb.lineTo(x2, top);
        pb.lineTo(hw, y5);
        pb.lineTo(x3, y5);
        pb.lineTo(x3, y3);
        // Two positive quarter sweeps (5400000) carry the inner edge from (x3, y3) to (hw, y2),
        // then, after the straight run to x4, up to (x5, y3).
        pb.arcTo(smr, smr, 0f, 5400000f);
        pb.lineTo(x4, y2);
        pb.arcTo(smr, smr, 5400000f, 5400000f);
        pb.lineTo(x5, y5);
        pb.lineTo(left, y5);
        pb.lineTo(left, y3);
        // Negative sweeps of radius dx4 run the outer edge from the left arm's outer side down to
        // (x4, bottom), then past hw up to (x6, y3).
        pb.arcTo(dx4, dx4, 10800000f, -5400000f);
        pb.lineTo(hw, bottom);
        pb.arcTo(dx4, dx4, 5400000f, -5400000f);
        pb.lineTo(x6, y5);
        pb.close();
        
        Path path = pb.build();
        // Points are relative to the box's corner until this offset moves them into place.
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // paths[1] is the same outline without the box subpath.
        pb.moveTo(right, y5);
        pb.lineTo(x2, top);
        pb.lineTo(hw, y5);
        pb.lineTo(x3, y5);
        pb.lineTo(x3, y3);
        pb.arcTo(smr, smr, 0f, 5400000f);
        pb.lineTo(x4, y2);
        pb.arcTo(smr, smr, 5400000f, 5400000f);
        pb.lineTo(x5, y5);
        pb.lineTo(left, y5);
        pb.lineTo(left, y3);
        pb.arcTo(dx4, dx4, 10800000f, -5400000f);
        pb.lineTo(hw, bottom);
        pb.arcTo(dx4, dx4, 5400000f, -5400000f);
        pb.lineTo(x6, y5);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 3;
        
        // This is the same outline traced in reverse from the head's right corner, down the right
        // arm's outer edge. The arcs keep their radii, with start angles and sweep signs changed
        // to match the new direction.
        pb.moveTo(right, y5);
        pb.lineTo(x6, y5);
        pb.lineTo(x6, y3);
        pb.arcTo(dx4, dx4, 0f, 5400000f);
        pb.lineTo(x4, bottom);
        pb.arcTo(dx4, dx4, 5400000f, 5400000f);
        pb.lineTo(left, y5);
        pb.lineTo(x5, y5);
        pb.lineTo(x5, y3);
        pb.arcTo(smr, smr, 10800000f, -5400000f);
        pb.lineTo(hw, y2);
        pb.arcTo(smr, smr, 5400000f, -5400000f);
        pb.lineTo(x3, y5);
        pb.lineTo(hw, y5);
        pb.lineTo(x2, top);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
        
        // The last path is the box rectangle alone, stroked.
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[3] = path;
        stroked[3] = true;
        fillModes[3] = -1;
        
    }

	@Override
	protected final int getDefaultAdjust(int index) {
        // getAdjustCount is 0, so any index is out of range.
        throw new IndexOutOfBoundsException(Integer.toString(index));
	}

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        // Counts the four slots that buildPaths fills.
        return 4;
    }

}
