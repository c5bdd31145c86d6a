/*
 * Builds a single closed, stroked quadrilateral. x1 and y1 are the same fraction of w and h, and
 * an edge from (0, y1) to (x1, 0) cuts off the corner at the origin before the outline runs to (w,
 * 0) and (0, h). The text rect starts at the rect's corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Triangle in the top-left corner with its corner cut off by the adjust value
 */
public final class CornerTriangle extends RatioGeometry {
	
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		float adj = this.adjustValues[0];	
		float minAdj = this.clampValue(0, adj, 100000.0F);
		// With w=200, h=100 and minAdj 50000, x1 = 100 and y1 = 50. With minAdj 0 the cut shrinks
		// to the origin, leaving a plain triangle.
		float x1 = w * minAdj / 100000.0F;
		float y1 = h * minAdj / 100000.0F;
		
		// The text rect ends halfway between the cut and the far edges: in the example, right
		// (100+200)/2 = 150 and bottom (50+100)/2 = 75, both truncated by the int casts.
		this.textRect.set(0, 0, (int)((x1+w)/2), (int)((y1+h)/2));
		this.textRect.offset(this.rect.left, this.rect.top);
		
		this.pathBuilder.moveTo(0,y1);
		this.pathBuilder.lineTo(x1, 0);
		this.pathBuilder.lineTo(w, 0);
		this.pathBuilder.lineTo(0, h);
		this.pathBuilder.close();
		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
	}

    @Override
	public final int getAdjustCount() {
        // One value, index 0, the only case accepted by getDefaultAdjust.
        return 1;
    }

    @Override
	protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0 : return 50000;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
	protected final boolean hasHandles() {
        return false;
    }
    
    @Override
	public final int getPathCount(){
    	return 1;
    }
}
