/*
 * Builds one closed, stroked outline: a box from the top edge down to y3, with a shaft and
 * arrowhead hanging from its bottom edge to the tip at (midX, h). adj, adj2, adj3 and adj4 set the
 * shaft width, head width, head length and box height. They are processed in dependency order
 * because later limits use earlier results. The text rect covers the box part, from the top down
 * to y3.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Rectangle with an arrow pointing down from its bottom edge
 */
public final class HousePentagon extends RatioGeometry {
	
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midXInt = w/2;

		float adj = this.adjustValues[0];
		float adj2 = this.adjustValues[1];
		float adj3 = this.adjustValues[2];
		float adj4 = this.adjustValues[3];				
		// Int arithmetic before conversion: with w=200 and h=100 (minExt 100), both inpMidwidth
		// and inpRooth are 100000.
		float inpMidwidth = 50000 * w / minExt;
		float inpRooth = 100000 * h / minExt;
		float minAdj = this.clampValue(0, adj2, inpMidwidth);
		// adj takes 2 * minAdj as its limit argument, so minAdj has to be computed first. The
		// factor 2 pairs with the 200000 divisor used for x1.
		float minAdj2 = this.clampValue(0, adj, 2 * minAdj);							
		float minAdj3 = this.clampValue(0, adj3, inpRooth);
		// The head length is converted back to a fraction of h, and the remainder goes to the box:
		// with minExt 100, h=100 and minAdj3 25000, maxAdj3 is 75000.
		float maxAdj3 = 100000.0F - (minExt *minAdj3/ h);
		float minAdj4 = this.clampValue(0, adj4, maxAdj3);
		// half width of the arrow shaft
		float x1 = minExt *minAdj2/200000.0F;
		// With w=200, h=100 and adjusts of 25000: x1 = 12.5, x4 = 25, x2/x3 = 75/125, x5/x6 =
		// 87.5/112.5, y1 = 75, and adj4 64977 gives y3 = 64.977.
		float x4 = minExt *minAdj/100000.0F;
		float x2 = midXInt - x4;
		float x3 = midXInt + x4;
		float x5 = midXInt - x1;
		float x6 = midXInt + x1;
		float y1 = h-minAdj3*minExt/100000.0F;
		float y2 = h;
		float y3 = minAdj4*h/100000.0F;

		// The cast truncates y3, so 64.977 becomes 64.
		this.textRect.set(0, 0, w, (int) y3);
		this.textRect.offset(this.rect.left, this.rect.top);

		// The outline runs across the top and down the right side of the box, in along y3 to the
		// shaft, down to the head, to the tip, and back up the left side.
		this.pathBuilder.moveTo(0, 0);
		this.pathBuilder.lineTo(w, 0);
		this.pathBuilder.lineTo(w, y3);
		this.pathBuilder.lineTo(x6, y3);
		this.pathBuilder.lineTo(x6, y1);
		this.pathBuilder.lineTo(x3, y1);
		this.pathBuilder.lineTo(midXInt, y2);
		this.pathBuilder.lineTo(x2, y1);
		this.pathBuilder.lineTo(x5, y1);
		this.pathBuilder.lineTo(x5, y3);
		this.pathBuilder.lineTo(0, y3);
		this.pathBuilder.close();
		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
	}
    
	@Override
	public final int getAdjustCount() {
        // Four values, indexes 0..3, each with a case in getDefaultAdjust.
        return 4;
    }
	
    @Override
	protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0 : return 25000;
            case 1 : return 25000;
            case 2 : return 25000;
            case 3 : return 64977;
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
