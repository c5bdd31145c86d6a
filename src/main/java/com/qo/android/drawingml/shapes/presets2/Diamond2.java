/*
 * Builds one closed, stroked diamond through the midpoints of the rect's four sides. The text rect
 * is the central box from the quarter marks to the three-quarter marks on each axis. No adjust
 * values are used.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Diamond
 */
public final class Diamond2 extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midYInt = h/2;
		// Integer division truncates these marks: with h=10, threeYFourthInt is 7 and
		// oneYFourthInt is 2.
		int threeYFourthInt = h*3/4;
		int oneYFourthInt = h/4;
		int midXInt = w/2;
		int oneXFourthInt = w/4;
		int threeXFourthInt = w*3/4;

		this.textRect.set(oneXFourthInt,oneYFourthInt,threeXFourthInt,threeYFourthInt);
		this.textRect.offset(this.rect.left, this.rect.top);

		// The midpoints use int halves, so an odd w of 101 puts the top vertex at x=50.
		this.pathBuilder.moveTo(0,midYInt);
		this.pathBuilder.lineTo(midXInt,0);
		this.pathBuilder.lineTo(w,midYInt);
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
		// Zero values, because buildPaths never reads adjustValues.
		return 0;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		// Every index throws, which fits the count of zero from getAdjustCount.
		throw new IndexOutOfBoundsException(Integer.toString(index));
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
