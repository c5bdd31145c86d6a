/*
 * Draws a bent arrow: a shaft rises from the box's bottom-left, turns right through a rounded
 * corner, and ends in a triangular head at the right edge. buildPaths clamps four adjust values,
 * scales them by the box's shorter side r over 100000, and traces the outline as one closed path.
 * That path is stroked and uses fill mode 0, and is offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RoundedCornerShape extends RatioGeometry {
    
    /**
     * A single builder produces the one path.
     */
    private PathBuilder pb;
    
    public RoundedCornerShape() {
        pb = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();
        int r = Math.min(w, h);
        
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float adj4 = adjustValues[3];
        
        // a2 is clamped first because it caps a1: a shaft no wider than the head (2·a2) keeps
        // shaftTop at or above 0.
        float a2 = clampValue(0f, adj2, 50000f);
        float a1 = clampValue(0f, adj1, 2 * a2);
        float a3 = clampValue(0f, adj3, 50000f);
        // Example with the defaults in a 100×100 box: shaftWidth 25, headHalfWidth 25, shaftTop
        // 12.5, shaftBottom 37.5 and headStart 75.
        final float shaftWidth = a1 * r / 100000;
        final float headHalfWidth = a2 * r / 100000;
        final float shaftTop = 0 + headHalfWidth - shaftWidth / 2;
        final float headStart = w - a3 * r / 100000;
        // the bend radius is limited by the room left before the arrow head and the bottom edge
        final float bendRadius = r * clampValue(0f, adj4, Math.min(headStart, h - shaftTop) * 100000 / r) / 100000;
        // Continuing the example, 43750 is below the cap min(75, 87.5)·100000/100 = 75000, so
        // bendRadius is 43.75 and innerRadius is 18.75. A bend smaller than the shaft gives
        // innerRadius 0, which makes a sharp inner corner.
        final float innerRadius = Math.max(0 + bendRadius - shaftWidth, 0);
        final float shaftBottom = shaftTop + shaftWidth;
        
        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);
        
        pb.moveTo(0, h);
        pb.lineTo(0, shaftTop + bendRadius);
        pb.arcTo(bendRadius, bendRadius, 10800000f, 5400000f);
        pb.lineTo(headStart, shaftTop);
        
        pb.lineTo(headStart, 0);
        pb.lineTo(w, headHalfWidth);
        // shaftBottom + shaftTop equals twice headHalfWidth, so the head's lower corner mirrors
        // its top corner at y 0 around the tip; in the example both are 25 from the tip.
        pb.lineTo(headStart, shaftBottom + shaftTop);
        
        pb.lineTo(headStart, shaftBottom);
        pb.lineTo(shaftWidth + innerRadius, shaftBottom);
        // The inner corner is traced backward with a negative quarter sweep, from the shaft's
        // lower edge down to its right side at x = shaftWidth.
        pb.arcTo(innerRadius, innerRadius, 16200000f, -5400000f);
        
        pb.lineTo(shaftWidth, h);
        
        pb.close();
        
        Path path = pb.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
        
    }

	@Override
	protected final int getDefaultAdjust(int index) {
		// The first three adjust values default to 25000; the bend value, index 3, defaults to
		// 43750.
		if (index == 0 || index == 1 || index == 2) {
			return 25000;
		} else if (index == 3) {
			return 43750;
		} else {
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

    @Override
    public final int getAdjustCount() {
        return 4;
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
