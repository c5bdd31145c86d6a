/*
 * Builds one closed, stroked ten-point outline that is symmetric about both centre lines of the
 * rect. It has points at (0, midY) and (w, midY), four vertices above the centre line and four
 * below. Horizontal offsets come from cosScaled of the half width at two fixed angle arguments.
 * Vertical offsets come from sinScaled of a, which is the adjust value scaled to the half height.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Ten-sided shape with points at its left and right ends
 */
public final class CrossArrow extends RatioGeometry {
	
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midYInt = h/2;
		int midXInt = w/2;

		float adj = (float) this.adjustValues[0];
		float ssd8 = (float) midYInt;				
		// With h=200 (midYInt 100) and adj 50000, a = 50. adj is not clamped here, so the default
		// 105146 makes a larger than midYInt.
		float a = adj * ssd8 / 100000.0F;			
		float sdCosT1 = this.cosScaled(midXInt, (float) 2160000);	
		float sdCosT2 = this.cosScaled(midXInt, (float) 4320000);			
		// x1/x6 mirror each other about midXInt by sdCosT1, and x2/x5 by sdCosT2, so the outline
		// is symmetric left to right.
		float x1 = midXInt - sdCosT1;	
		float x2 = midXInt - sdCosT2;			
		float x5 = midXInt + sdCosT2;
		float x6 = midXInt + sdCosT1;			
		float sdSinA = this.sinScaled(a, (float) 4320000);
		float sdSinB = this.sinScaled(a, (float) 2160000);			
		// y8/y11 and y9/y10 mirror about midYInt. y8 and y11 pair with x2 and x5, and y9 and y10
		// pair with x1 and x6.
		float y8 = midYInt - sdSinA;
		float y9 = midYInt - sdSinB;
		float y10 = midYInt + sdSinB;
		float y11 = midYInt + sdSinA;
		   
		this.textRect.set((int) x1, (int) y9, (int) x6, (int) y10);
		this.textRect.offset(this.rect.left, this.rect.top);
		
		// The outline goes from the left point along the upper row to the right point, then back
		// along the lower row.
		this.pathBuilder.moveTo(0, midYInt);
		this.pathBuilder.lineTo(x1, y9);	
		this.pathBuilder.lineTo(x2, y8);
		this.pathBuilder.lineTo(x5, y8);
		this.pathBuilder.lineTo(x6, y9);
		this.pathBuilder.lineTo(w, midYInt);
		this.pathBuilder.lineTo(x6, y10);
		this.pathBuilder.lineTo(x5, y11);		
		this.pathBuilder.lineTo(x2, y11);
		this.pathBuilder.lineTo(x1, y10);
		this.pathBuilder.close();
		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;		
	}
    
	@Override
	public final int getAdjustCount() {
        // One value; getDefaultAdjust supplies index 0 and rejects every other index.
        return 1;
    }
	
    @Override
	protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0 : return 105146;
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
