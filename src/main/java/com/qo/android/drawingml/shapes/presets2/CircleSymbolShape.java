/*
 * Draws a symbol centered in the shape box: a circle whose radius is 3/8 of the box's shorter
 * side, holding a small dot above a stepped outline. All points sit inside a square of side
 * `width`, which is 3/4 of that shorter side. buildPaths computes every point relative to the
 * box's top-left corner, stores each finished Path with its stroke flag and fill mode, and offsets
 * it by rect.left and rect.top. paths 0 to 3 combine the box, circle, dot and outline in different
 * sets and tracing orders, and path 4 is the box alone. The shape takes no adjust values and has
 * no handles.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CircleSymbolShape extends RatioGeometry {
    
    /**
     * One builder serves all five paths; each call sequence ends in build() before the next one
     * starts.
     */
    private PathBuilder pb;
    
    public CircleSymbolShape() {
        pb = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();
        // Sizing from the shorter side keeps the symbol round in a box that is not square.
        int r = Math.min(w, h);
        int hh = h / 2;
        int hw = w / 2;
        
        // radius and side are computed in whole pixels before conversion
        float circleR = 3 * r / 8;
        float top = hh - circleR;
        float left = hw - circleR;
        // Example: a 200×100 box gives r = 100, so circleR = 37 (300/8 truncated) and width = 75
        // (300/4), both integer divisions; top = 50 − 37 = 13 and left = 100 − 37 = 63.
        float width = 3 * r / 4;

        // width is a float here, so these fractions keep their remainders: with width 75, y1 = top
        // + 2.34375 and y6 = top + 65.625.
        final float y1 = width / 32 + top;
        final float y2 = top + 5 * width / 16;
        final float y3 = 3 * width / 8 + top;
        final float y5 = 13 * width / 16 + top;
        final float y6 = 7 * width / 8 + top;
        
        // The outline's top bar spans x1..x3 between y2 and y3, then narrows to the stem x2..x3
        // down to y5, then widens to the foot x1..x4 between y5 and y6.
        final float x1 = 5 * width / 16 + left;
        final float x2 = 13 * width / 32 + left;
        final float x3 = 19 * width / 32 + left;
        final float x4 = left + 11 * width / 16;
        
        // The dot's radius is 3/32 of width, and it starts from its topmost point (hw, y1) in the
        // same way the outer circle starts from (hw, top).
        final float ir = width * 3 / 32;
        
        // The text area is the whole box, offset into the same coordinates as the paths.
        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);
        
        // paths[0] holds this box rectangle and the outer circle as two subpaths of one Path.
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        pb.moveTo(hw, top);
        // The arc starts at the circle's topmost point (hw, top), circleR above the center (hw,
        // hh). Its sweep is the 21600000 full-circle value, so it returns to where it began.
        pb.arcTo(circleR, circleR, 16200000f, 21600000f);
        pb.close();
        
        Path path = pb.build();
        // Points so far are relative to the box's corner; the offset moves the path to where the
        // box sits.
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // paths[1] holds three subpaths: the outer circle, the dot, and the outline traced down
        // its left side first.
        pb.moveTo(hw, top);
        pb.arcTo(circleR, circleR, 16200000f, 21600000f);
        pb.close();
        
        pb.moveTo(hw, y1);
        pb.arcTo(ir, ir, 16200000f, 21600000f);

        pb.moveTo(x1, y2);
        pb.lineTo(x1, y3);
        pb.lineTo(x2, y3);
        pb.lineTo(x2, y5);
        pb.lineTo(x1, y5);
        pb.lineTo(x1, y6);
        
        pb.lineTo(x4, y6);
        pb.lineTo(x4, y5);
        pb.lineTo(x3, y5);
        pb.lineTo(x3, y2);
        
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 3;
        
        // paths[2] leaves out the outer circle and traces the same outline in the opposite
        // direction, starting along the top bar toward x3.
        pb.moveTo(hw, y1);
        pb.arcTo(ir, ir, 16200000f, 21600000f);

        pb.moveTo(x1, y2);
        pb.lineTo(x3, y2);
        pb.lineTo(x3, y5);
        pb.lineTo(x4, y5);
        pb.lineTo(x4, y6);
        pb.lineTo(x1, y6);
        pb.lineTo(x1, y5);
        pb.lineTo(x2, y5);
        pb.lineTo(x2, y3);
        pb.lineTo(x1, y3);
        
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = false;
        fillModes[2] = 1;
        
        // paths[3] repeats the circle and dot with paths[2]'s tracing order; among the paths that
        // carry the symbol, only this one is stroked.
        pb.moveTo(hw, top);
        pb.arcTo(circleR, circleR, 16200000f, 21600000f);
        pb.close();
        
        pb.moveTo(hw, y1);
        pb.arcTo(ir, ir, 16200000f, 21600000f);
        
        pb.moveTo(x1, y2);
        pb.lineTo(x3, y2);
        pb.lineTo(x3, y5);
        pb.lineTo(x4, y5);
        pb.lineTo(x4, y6);
        pb.lineTo(x1, y6);
        pb.lineTo(x1, y5);
        pb.lineTo(x2, y5);
        pb.lineTo(x2, y3);
        pb.lineTo(x1, y3);
        
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[3] = path;
        stroked[3] = true;
        fillModes[3] = -1;
        
        // The last path is the bare box rectangle, stroked.
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[4] = path;
        stroked[4] = true;
        fillModes[4] = -1;
    }

	@Override
	protected final int getDefaultAdjust(int index) {
        // getAdjustCount is 0, so every index is out of range.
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
        // Matches the five slots, 0 through 4, that buildPaths fills.
        return 5;
    }

}
