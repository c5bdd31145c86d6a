/*
 * Builds one closed, stroked arrow pointing down to (midX, h). A shaft 2*dx2 wide, centred on
 * midX, runs down from the top edge and widens at h - dy2 into a head spanning the full width.
 * adj1 sets the shaft width as a fraction of w, and adj2 sets the head length as a fraction of
 * minExt.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Arrow pointing down
 */
public final class UpArrowCallout extends RatioGeometry {
	
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midXInt = w/2;

		float adj1 = this.adjustValues[0];
		float adj2 = this.adjustValues[1];
		// Int arithmetic: w=100, h=200 gives 200000, and w=200, h=100 gives 100000.
		float adj2max = (100000*h/minExt);
		float minAdj1 = this.clampValue(0, adj1, 100000.0F);
		float minAdj2 = this.clampValue(0, adj2, adj2max);
		float dy2 = minExt * minAdj2 / 100000.0F;
		// The half width uses w with a 200000 divisor, so w=200 and minAdj1 50000 give dx2 = 50
		// and a shaft 100 wide.
		float dx2 = w * minAdj1 / 200000.0F;
		// The bottom is where the narrowing head is exactly as wide as the shaft: with w=200,
		// h=100 and dx2 = dy2 = 50, it is 100 - 50 + 50*50/100 = 75.
		this.textRect.set((int) (midXInt-dx2), 0, (int) (midXInt+dx2), (int) (h-dy2+(midXInt-dx2)*dy2/midXInt));
		this.textRect.offset(this.rect.left, this.rect.top);
		
		// The outline starts at the head's left corner, goes in to the shaft, up and across the
		// top, down, out to the right corner, and ends at the tip.
		this.pathBuilder.moveTo(0,((float)h)-dy2);
		this.pathBuilder.lineTo(midXInt - dx2, ((float)h)-dy2);
		this.pathBuilder.lineTo(midXInt-dx2, 0);
		this.pathBuilder.lineTo(midXInt+dx2, 0);
		this.pathBuilder.lineTo(midXInt+dx2, ((float)h)-dy2);
		this.pathBuilder.lineTo(w, ((float)h)-dy2);
		this.pathBuilder.lineTo(midXInt, h);
		this.pathBuilder.close();
		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
	}
    
	@Override
	public final int getAdjustCount() {
        // Two values, indexes 0 and 1.
        return 2;
    }
	
    @Override
	protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0 : return 50000;
            case 1 : return 50000;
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
