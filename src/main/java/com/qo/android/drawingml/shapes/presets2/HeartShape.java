/*
 * Builds the geometry for an ellipse filling the rect, with two small ellipses and a quadratic
 * curve inside it. Fixed positions are fractions of the width or height over 21600-style
 * denominators. The one adjust value shifts the curve vertically. Four paths are written in index
 * order: the filled ellipse, both small ellipses together in one path with fill mode 4, the open
 * curve, and the outer ellipse again with stroked true.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * An ellipse preset with two small ellipses and a curve inside.
 */
public final class HeartShape extends RatioGeometry {	
    /**
     * The cached path builder.
     */
	private PathBuilder pathBuilder = new PathBuilder();
	
	@Override
	protected final void buildPaths() {
	    final int h = rect.height();
	    final int w = rect.width();
	    Math.min(w, h);
	    
	    final int hd2 = h / 2;
	    final int wd2 = w / 2;
	    
	    // adjustment values
	    final float dyAdj = clampValue(-4653f, adjustValues[0], 4653f);
	    
	    // Each of these products and divisions is integer arithmetic, so it truncates before the
	    // result becomes a float. For example, w=216 gives x2 = 216 * 6215 / 21600 = 62, not
	    // 62.15.
	    final float x1 = w * 4969 / 21699;
	    final float x2 = w * 6215 / 21600;
	    final float x3 = w * 13135 / 21600;
	    final float x4 = w * 16640 / 21600;
	    
	    final float y1 = h * 7570 / 21600;
	    final float y2 = h * 16515 / 21600;
	    
	    // y4 sits 3 * dy below y2, while y3 sits dy above it. With h=216 and dyAdj=4653: y2=165,
	    // dy≈10.05, y3≈154.95 and y4≈195.15. A negative dyAdj swaps the two.
	    final float dy = h * dyAdj / 100000f;
	    final float y3 = 0 + y2 - dy;
	    final float y4 = dyAdj * h / 50000f + (y2 + dy);
	    
	    // text rect
	    final float x1Tr = cosScaled(wd2, 2700000f);
	    final float y1Tr = sinScaled(hd2, 2700000f);
	    
	    // radii of the small ellipses
	    final float wR = w * 1125 / 21600;
	    final float hR = h * 1125 / 21600;
	    
	    // The text rect is symmetric about the centre (wd2, hd2), inset by the two scaled values
	    // on each axis.
	    textRect.set((int) (wd2 - x1Tr), (int) (hd2 - y1Tr), (int) (x1Tr + wd2), (int) (y1Tr + hd2));
	    textRect.offset(rect.left, rect.top);
	    
	    // the outer ellipse
        pathBuilder.moveTo(0, hd2);
        // A 21600000 sweep is a full turn, starting at 180 degrees, where the move to (0, hd2)
        // places the pen.
        pathBuilder.arcTo(wd2, hd2, 10800000f, 21600000f);
        pathBuilder.close();
        
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // the left small ellipse
        pathBuilder.moveTo(x2, y1);
        pathBuilder.arcTo(wR, hR, 10800000f, 21600000f);
        
        // the right small ellipse
        pathBuilder.moveTo(x3, y1);
        pathBuilder.arcTo(wR, hR, 10800000f, 21600000f);
        
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = 4;
        
        // the lower curve
        pathBuilder.moveTo(x1, y3);
        // The curve is a single quadratic from (x1, y3) to (x4, y3) with its control point at
        // (wd2, y4).
        pathBuilder.quadTo(wd2, y4, x4, y3);
        
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
        
        // stroke the outer ellipse
        pathBuilder.moveTo(0, hd2);
        pathBuilder.arcTo(wd2, hd2, 10800000f, 21600000f);
        pathBuilder.close();
        
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[3] = path;
        stroked[3] = true;
        fillModes[3] = -1;
	}

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        case 0: return 4653;
        default: throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        // Matches the four slots, paths[0] to paths[3], written in buildPaths.
        return 4;
    }
}
