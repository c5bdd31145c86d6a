/*
 * Builds a right triangle with its right angle at the bottom-left corner of the rect. The triangle
 * has no adjust values. The text rect is set at fixed twelfths of the width and height. One closed
 * path is written, with stroked true and fill mode 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A right triangle preset.
 */
public final class RightTriangleShape extends RatioGeometry {
    /**
     * The cached path builder.
     */
	private PathBuilder pathBuilder = new PathBuilder();
	
	@Override
	protected final void buildPaths() {
	    final int h = rect.height();
	    final int w = rect.width();
	    Math.min(w, h);
	    
	    // text rectangle
	    final int xAnchorDiv = 12;
	    final int xTextNumerator = 7;
	    
        // These are integer divisions before the float conversion. With w=h=120 the text rect is
        // (10, 70, 70, 110) before the offset.
        final float x1Tr = w / xAnchorDiv;
        final float y1Tr = h * xTextNumerator / xAnchorDiv;
        
        float x2Tr = w * xTextNumerator / xAnchorDiv;
        float y2Tr = h * 11 / 12;
        
        textRect.set((int) x1Tr, (int) y1Tr, (int) x2Tr, (int) y2Tr);
        textRect.offset(rect.left, rect.top);
        
        // outline
        pathBuilder.moveTo(0, h);
        pathBuilder.lineTo(0, 0);
        pathBuilder.lineTo(w, h);
        pathBuilder.close();
        
        final Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
	}

    @Override
    public final int getAdjustCount() {
        // A count of 0 matches buildPaths reading no adjust values.
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        // Every index is out of range when there are no adjust values, so this always throws.
        throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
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
