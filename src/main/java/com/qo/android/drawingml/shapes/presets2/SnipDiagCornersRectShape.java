/*
 * Builds a rectangle with quarter-arc corners, where radius sn1 comes from the first adjust value
 * and sn2 from the second. The path runs clockwise from the top edge through four arc-line pairs.
 * The text rect's left and right insets use the larger of the two scaled radii, while its top and
 * bottom use their own radius. One closed path is written, with stroked true and fill mode 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A rect preset with rounded corners; the top corners use the first adjust value,
 * the bottom corners the second.
 */
public final class SnipDiagCornersRectShape extends RatioGeometry {
    /**
     * The cached path builder.
     */
	private PathBuilder pathBuilder = new PathBuilder();
	
	@Override
	protected final void buildPaths() {
	    final int h = rect.height();
	    final int w = rect.width();
	    final int ss = Math.min(w, h);
        final float x2 = w;
        final float y2 = h;
        
        // adjustment values
        final float a1 = adjustValues[0];
        final float a2 = adjustValues[1];
        
        // Each value is bounded to 50000, so both radii stay at or below half the shorter side.
        float adj1 = clampValue(0f, a1, 50000f);
        
        float adj2 = clampValue(0f, a2, 50000f);
        
        final float sn2 = ss * adj2 / 100000f;
        final float y3 = y2 - sn2;
        
        final float sn1 = ss * adj1 / 100000f;
        final float x3 = x2 - sn1;
        
        // text rect
        float l = (sn1 - sn2 > 0) ? (sn1 * 29289f / 100000f) : (sn2 * 29289f / 100000f);
        float t = sn1 * 29289f / 100000f;
        float r = x2 - (sn1 - sn2 > 0 ? t : (sn2 * 29289f / 100000f));
        float b = y2 - sn2 * 29289f / 100000f;
        
        textRect.set((int) l, (int) t, (int) r, (int) b);
        textRect.offset(rect.left, rect.top);
        
        // the path
        pathBuilder.moveTo(ss * adj1 / 100000, 0);
        pathBuilder.lineTo(x3, 0);
        pathBuilder.arcTo(sn1, sn1, 16200000f, 5400000f);
        pathBuilder.lineTo(x2, y3);
        // The bottom radius appears as the expression ss * adj2 / 100000f, which equals sn2. With
        // the default second value of 0 the bottom arcs have zero radius.
        pathBuilder.arcTo(ss * adj2 / 100000f, ss * adj2 / 100000f, 0, 5400000f);
        pathBuilder.lineTo(ss * adj2 / 100000f, y2);
        
        float wR = ss * adj2 / 100000f;
        float hR = ss * adj2 / 100000f;
        
        pathBuilder.arcTo(wR, hR, 5400000f, 5400000f);
        // This returns to the left edge at height sn1, where the last arc, starting at 180
        // degrees, closes the top-left corner.
        pathBuilder.lineTo(0, sn1);
        pathBuilder.arcTo(sn1, sn1, 10800000f, 5400000f);
        pathBuilder.close();
        
        final Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
	}

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        case 0: return 16667;
        case 1: return 0;
        default: throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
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
