/*
 * Builds one path holding two closed contours. The first is four arcs of radii (midXInt, midYInt)
 * starting at (0, midY). The second is four arcs of radii inset by the thickness t, starting at
 * (t, midY), with negated sweep arguments. One adjust value, scaled by the shorter side, sets t.
 * The text rect is a box symmetric about the centre, from cosScaled and sinScaled of the half
 * extents.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Ring with an adjustable thickness
 */
public final class RingShape extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midYInt = h/2;
		int midXInt = w/2;

		float adj = this.adjustValues[0];
		// With minAdj 50000, t is minExt/2; for a 100 by 200 rect that is 50, which makes the
		// inner radius x19 zero.
		float minAdj = this.clampValue(0, adj, 50000);
		float t = (float) minExt * minAdj / 100000.0F;
		// ring thickness

		float x19 = midXInt - t;
		// The inner radii subtract t from each half extent: w=200, h=100 and minAdj 25000 give
		// t=25, x19=75 and y19=25.
		float y19 = midYInt - t;

		float sdCosT = this.cosScaled(midXInt, 2700000);
		float sdSinT = this.sinScaled(midYInt, 2700000);
		float x1 = midXInt - sdCosT;	
		float y1 = midYInt - sdSinT;			
		float x4 = midXInt + sdCosT;	
		float y4 = midYInt + sdSinT;	

		this.textRect.set((int)x1, (int)y1, (int)x4, (int)y4);
		this.textRect.offset(this.rect.left, this.rect.top);
		
		this.pathBuilder.moveTo(0, midYInt);
		this.pathBuilder.arcTo(midXInt, midYInt, 10800000.0F, 5400000.0F);
		this.pathBuilder.arcTo(midXInt, midYInt, 16200000.0F, 5400000.0F);
		this.pathBuilder.arcTo(midXInt, midYInt, 0, 5400000.0F);
		this.pathBuilder.arcTo(midXInt, midYInt, 5400000.0F, 5400000.0F);
		this.pathBuilder.close();
		
		// The inner contour is added to the same builder before build(), so both contours end up
		// in the one Path stored in paths[0].
		this.pathBuilder.moveTo(t, midYInt);
		this.pathBuilder.arcTo(x19, y19, 10800000.0F, -5400000.0F);
		this.pathBuilder.arcTo(x19, y19, 5400000.0F, -5400000.0F);
		this.pathBuilder.arcTo(x19, y19, 0, -5400000.0F);
		this.pathBuilder.arcTo(x19, y19, 16200000.0F, -5400000.0F);
		this.pathBuilder.close();

		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;		
	}

	@Override
	public final int getAdjustCount() {
		// One value, index 0.
		return 1;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
		case 0 : return 25000;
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
