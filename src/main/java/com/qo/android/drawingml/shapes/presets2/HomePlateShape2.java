/*
 * Builds a pentagon pointing right: a rectangle whose right side is replaced by two edges meeting
 * at (w, h/2). The single adjust value sets the point's depth dx as a fraction of the shorter
 * side. The text rect spans from the left edge to midway along the point. One closed path is
 * produced, with stroked true and fill mode 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A home plate 2 preset.
 */
public final class HomePlateShape2 extends RatioGeometry {	
    /**
     * The cached path builder.
     */
	private PathBuilder pathBuilder = new PathBuilder();
	
	@Override
	protected final void buildPaths() {	
	    final int h = rect.height();
	    final int w = rect.width();
	    final int ss = Math.min(w, h);
	    
        // h / 2 is integer division before the cast, so an odd height loses its half pixel.
        final float y2 = (float) (h / 2);
        
        // adjustment values
        final float a = adjustValues[0];
        // This is integer arithmetic, so a wide rect allows a larger depth: w=300 and h=100 give a
        // bound of 300000. A zero width or height makes ss 0, and the division throws
        // ArithmeticException.
        final float maxAdj = 100000 * w / ss;
        final float adj = clampValue(0f, a, maxAdj);

        // Example with w=300, h=100 and the default 50000: dx = 50, x2 = 250, and the text rect's
        // right edge is (300 + 250) / 2 = 275.
        final float dx = adj * ss / 100000f;
        final float x2 = w - dx;
        
        // text rect
        float x1Tr = 0;
        
        float y1Tr = 0;
        
        float x2Tr = (w + x2) / 2.0f;
        float y2Tr = h;
        
        textRect.set((int) x1Tr, (int) y1Tr, (int) x2Tr, (int) y2Tr);
        textRect.offset(rect.left, rect.top);
        
        // the outline
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(x2, 0);
        pathBuilder.lineTo(w, y2);
        pathBuilder.lineTo(x2, h);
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
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        // The default depth is half the shorter side.
        case 0: return 50000;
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
