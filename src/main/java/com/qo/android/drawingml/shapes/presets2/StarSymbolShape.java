/*
 * Draws a single 19-vertex polygon in a centered square whose side is 3/4 of the box's shorter
 * side. Each vertex is a fixed fraction of that side. buildPaths turns the grid offsets into
 * box-relative points, builds each path from them, and offsets it by rect.left and rect.top.
 * paths[0] pairs the box rectangle with the polygon, paths[1] holds the polygon alone, paths[2]
 * traces it in the opposite direction and is stroked, and paths[3] is the stroked box. The shape
 * has no adjust values and no handles.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class StarSymbolShape extends RatioGeometry {
    
    /**
     * One builder serves all four paths; each call sequence ends in build().
     */
    private PathBuilder pb;
    
    public StarSymbolShape() {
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
        float left = hw - circleR;
        float right = hw + circleR;
        // Example: r = 100 gives circleR = 37 and width = 75 after integer division, so the square
        // runs from hw − 37 to hw + 37 across.
        float width = 3 * r / 4;

        // offsets in a 21600-unit grid scaled to the symbol side
        final float dx1 = (float) (1455*width) / 21600;
        // width is already a float, so nothing here is integer-divided: with width 75, dx1 =
        // 1455·75/21600 ≈ 5.05 and dx2 ≈ 6.61.
        final float dx2 = (float) (1905*width) / 21600;
        final float dx3 = (float) (2325*width) / 21600;
        final float dx10 = (float) (16155 * width) / 21600;
        final float dx11 = (float) (17010 * width) / 21600;
        final float dx12 = (float) (19335*width) / 21600;
        final float dx13 = (float) (19725*width) / 21600;
        final float dx14 = (float) (20595*width) / 21600;
        
        // The dy values rise from dy1 to dy9, so y1 is the highest vertex row and y9 the lowest;
        // with width 75, dy1 ≈ 18.33 and dy9 ≈ 54.14.
        final float dy1 = (float) (5280 * width) / 21600;
        final float dy2 = (float) (5730 * width) / 21600;
        final float dy3 = (float) (6630 * width) / 21600;
        final float dy4 = (float) (7492*width) / 21600;
        final float dy5 = (float) (9067 * width) / 21600;
        final float dy6 = (float) (9555 * width) / 21600;
        final float dy7 = (float) (13342*width) / 21600;
        final float dy8 = (float) (14580*width) / 21600;
        final float dy9 = (float) (15592*width) / 21600;
        
        // x1 through x8 likewise run from left to right in order; x4 through x8 come from dx10
        // through dx14.
        final float x1 = dx1 + left;
        final float x2 = dx2 + left;
        final float x3 = dx3 + left;
        final float x4 = dx10 + left;
        final float x5 = dx11 + left;
        final float x6 = dx12 + left;
        final float x7 = dx13 + left;
        final float x8 = dx14 + left;
        
        final float y1 = dy1 + top;
        final float y2 = dy2 + top;
        final float y3 = dy3 + top;
        final float y4 = dy4 + top;
        final float y5 = dy5 + top;
        final float y6 = dy6 + top;
        final float y7 = dy7 + top;
        final float y8 = dy8 + top;
        final float y9 = dy9 + top;
        
        // The text area is the whole box.
        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);
        
        // paths[0] holds this box rectangle and the polygon as two subpaths of one Path.
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        // The outline goes down the left edge from y1 to y6, along the lower side to its deepest
        // point y9 between x3 and x5, up the right edge from y8 to y3, and back along the upper
        // side through y2.
        pb.moveTo(left, y1);
        pb.lineTo(left, y6);
        pb.lineTo(x1, y6);
        pb.lineTo(x2, y5);
        pb.lineTo(x3, y5);
        pb.lineTo(x3, y9);
        pb.lineTo(x5, y9);
        pb.lineTo(x5, y7);
        pb.lineTo(x6, y7);
        pb.lineTo(x8, y8);
        pb.lineTo(right, y8);
        pb.lineTo(right, y3);
        pb.lineTo(x8, y3);
        pb.lineTo(x7, y4);
        pb.lineTo(x5, y4);
        pb.lineTo(x5, y3);
        pb.lineTo(x4, y2);
        pb.lineTo(x2, y2);
        pb.lineTo(x1, y1);
        pb.close();
        
        Path path = pb.build();
        // Points are relative to the box's corner until this offset moves them into place.
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // paths[1] repeats the polygon without the box subpath.
        pb.moveTo(left, y1);
        pb.lineTo(left, y6);
        pb.lineTo(x1, y6);
        pb.lineTo(x2, y5);
        pb.lineTo(x3, y5);
        pb.lineTo(x3, y9);
        pb.lineTo(x5, y9);
        pb.lineTo(x5, y7);
        pb.lineTo(x6, y7);
        pb.lineTo(x8, y8);
        pb.lineTo(right, y8);
        pb.lineTo(right, y3);
        pb.lineTo(x8, y3);
        pb.lineTo(x7, y4);
        pb.lineTo(x5, y4);
        pb.lineTo(x5, y3);
        pb.lineTo(x4, y2);
        pb.lineTo(x2, y2);
        pb.lineTo(x1, y1);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 3;
        
        // These are the same 19 vertices in reverse order, starting along the upper side from
        // (left, y1) toward (x1, y1).
        pb.moveTo(left, y1);
        pb.lineTo(x1, y1);
        pb.lineTo(x2, y2);
        pb.lineTo(x4, y2);
        pb.lineTo(x5, y3);
        pb.lineTo(x5, y4);
        pb.lineTo(x7, y4);
        pb.lineTo(x8, y3);
        pb.lineTo(right, y3);
        pb.lineTo(right, y8);
        pb.lineTo(x8, y8);
        pb.lineTo(x6, y7);
        pb.lineTo(x5, y7);
        pb.lineTo(x5, y9);
        pb.lineTo(x3, y9);
        pb.lineTo(x3, y5);
        pb.lineTo(x2, y5);
        pb.lineTo(x1, y6);
        pb.lineTo(left, y6);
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
        // getAdjustCount is 0, so any index throws.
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
        // Four slots, 0 through 3, are filled by buildPaths.
        return 4;
    }

}
