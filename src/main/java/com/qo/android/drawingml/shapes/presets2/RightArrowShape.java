/*
 * Builds a callout box on the left with a right-pointing arrow from its right side, traced as one
 * closed 11-vertex outline. There are four adjust values, each bounded by values derived earlier.
 * Head half-height dy2 is limited by the height. Shaft thickness dx1 is at most twice dy2. Head
 * length dx2 is limited by the width. The box width x3 leaves room for the head. The text rect
 * covers only the box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A right arrow preset.
 */
public final class RightArrowShape extends RatioGeometry {
    /**
     * The cached path builder.
     */
	private PathBuilder pathBuilder = new PathBuilder();
	
	@Override
	protected final void buildPaths() {
	    final int h = rect.height();
	    final int w = rect.width();
	    final int ss = Math.min(w, h);
	    final int hd2 = h / 2;
	    
	    // adjustment values
	    final float a1 = adjustValues[0];
	    final float a2 = adjustValues[1];
	    final float a3 = adjustValues[2];
	    final float a4 = adjustValues[3];
	    
	    // The bounds are chained: dx1's bound is 2 * dy2, so the shaft can never be taller than
	    // the head's base.
	    final float dy2 = clampValue(0f, a2, 50000 * h / ss);
	    final float dx1 = clampValue(0f, a1, 2 * dy2);
	    
	    final float dx2 = clampValue(0f, a3, 100000 * w / ss);
	    // The box width is bounded by 100000 minus the head length as a share of w. With w=400 and
	    // h=100 (ss=100) and dx2=25000, the bound is 93750, above the default 64977.
	    final float x3 = clampValue(0f, a4, 100000 - ss * dx2 / w);
	    
	    // Continuing the example: hd2=50, so the shaft runs from y1=37.5 to y2=62.5.
	    final float y1 = hd2 - dx1 * ss / 200000f;
	    final float y2 = hd2 + dx1 * ss / 200000f;
	    
	    // The head starts at x2 = 400 - 25 = 375, and x3f = 64977 * 400 / 100000 ≈ 259.9.
	    final float x2 = w - dx2 * ss / 100000;
	    final float x3f = x3 * w / 100000;
	    
        // text rect
        textRect.set(0, 0, (int) x3f, h);
        textRect.offset(rect.left, rect.top);
        
        // the path
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(x3f, 0);
        pathBuilder.lineTo(x3f, y1);
        pathBuilder.lineTo(x2, y1);
        // The head's corners sit ss * dy2 / 100000 above and below the centre line: 25 and 75 in
        // the example.
        pathBuilder.lineTo(x2, hd2 - ss * dy2 / 100000);
        pathBuilder.lineTo(w, hd2);
        pathBuilder.lineTo(x2, hd2 + ss * dy2 / 100000);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x3f, y2);
        pathBuilder.lineTo(x3f, h);
        pathBuilder.lineTo(0, h);
        pathBuilder.close();
        
        final Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
	}

    @Override
    public final int getAdjustCount() {
        return 4;
    }

    /**
     * The first three adjust values share the default 25000, and the fourth defaults to 64977.
     */
    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        case 0:
        case 1:
        case 2:
            return 25000;
        case 3:
            return 64977;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
