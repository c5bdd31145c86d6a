/*
 * Builds a rectangle whose corners are rounded in diagonal pairs. The first adjust value sets
 * radius dy1 for the top-left and bottom-right corners; the second sets dx2 for the top-right and
 * bottom-left corners. The text rect is inset on all four sides by the larger of the two pairs'
 * insets. One closed path is traced clockwise from the top edge, with stroked true and fill mode
 * 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A round diag corners rect preset. 
 */
public final class RoundDiagCornersRectShape extends RatioGeometry {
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
        
        // Both adjust values are bounded to 50000, so no radius exceeds half the shorter side.
        final float adj1 = clampValue(0, a1, 50000);
        
        final float adj2 = clampValue(0, a2, 50000);
        
        final float dx2 = ss * adj2 / 100000f;
        
        final float x3 = x2 - dx2;
        
        final float dy1 = ss * adj1 / 100000f;
        final float y3 = y2 - dy1;
        
        // the text rect is inset by the larger of the two corner deltas
        final float dl1 = dy1 * 29289f / 100000f;
        final float dl2 = dx2 * 29289f / 100000f;
        // When dl1 equals dl2 this picks dl2, which has the same value, so the result is always
        // the larger inset.
        final float maxDel = dl1 - dl2 > 0 ? dl1 : dl2;
        
        // text rect
        final float l = maxDel;
        final float t = maxDel;
        float r = x2 - maxDel;
        float b = y2 - maxDel;
        // Example with w=h=120 and the defaults: dy1=20 and dx2=0, so maxDel ≈ 5.86 and the rect
        // becomes (5, 5, 114, 114).
        textRect.set((int) l, (int) t, (int) r, (int) b);
        
        textRect.offset(rect.left, rect.top);
        
        // path
        pathBuilder.moveTo(ss * adj1 / 100000, 0);
        pathBuilder.lineTo(x3, 0);
        // This radius equals dx2. With the default second value of 0, the top-right and
        // bottom-left arcs have zero radius and those corners stay square.
        pathBuilder.arcTo(ss * adj2 / 100000, ss * adj2 / 100000, 16200000f, 5400000f);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.arcTo(dy1, dy1, 0, 5400000f);
        pathBuilder.lineTo(dx2, y2);
        pathBuilder.arcTo(dx2, dx2, 5400000f, 5400000f);
        pathBuilder.lineTo(0, dy1);
        pathBuilder.arcTo(dy1, dy1, 10800000f, 5400000f);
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
