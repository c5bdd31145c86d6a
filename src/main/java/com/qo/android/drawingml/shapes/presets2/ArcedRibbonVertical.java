/*
 * Draws a ribbon arc whose head points up, computing the same kinds of quantities as the
 * horizontal ribbon but with w and h exchanged. adj and adj2 give the ribbon width ribWd, the
 * thickness t and the horizontal arc radius rx; adj3 sets the head; atanAngle gives the arc
 * angles. Paths 0 and 1 share an arc from (rx, h), a line to (ribWd, 0) and a return arc, but only
 * path 0 is closed. Paths 2 and 3 repeat one outline of body and head. Paths 0 and 2 are
 * unstroked, and paths 1 and 3 are stroked.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
* Curved arrow bending along the bottom with its head at the top
*/
public final class ArcedRibbonVertical extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midX = w/2;

		float adj = this.adjustValues[0];
		float minAdj = this.clampValue(0, adj, 100000.0F);
		float ribWd = minAdj*minExt/100000.0F;
		//ribbon width

		float adj2 = this.adjustValues[1];
		// The int arithmetic truncates: w=100, h=200 gives 50000, and w=300, h=100 gives 150000.
		float minAdj2 = this.clampValue(0, adj2, 50000*w/minExt);
		float t = minAdj2*minExt/100000.0F;

		// horizontal radius of the arcs
		float rx = midX - (ribWd + t)/4;
		// Example with w=100, h=200, ribWd=25 and t=50: rx = 50 - 18.75 = 31.25, y20 = 62.5, y22 =
		// (int) 57.28 = 57, and y24 = 57*200/62.5 = 182.4.
		float y20 = 2 * rx;
		float y22 = (int) Math.sqrt(y20 * y20 - ribWd * ribWd);
		float y24 = y22 * h / y20;

		float adj3 = this.adjustValues[2];
		// Bounded directly: clampValue takes the value first, so clampValue(0, adj3, max) would
		// return adj3 unbounded.
		float minAdj3 = Math.max(0, Math.min(adj3, 100000.0F*h/minExt));
		// x becomes y21, the y of the head's base points, and it shortens the arc radius to y19h =
		// h - x. With minExt 100 and minAdj3 25000, x is 25.
		float x = minExt*minAdj3/100000.0F;

		// h*h is int arithmetic. With h=200 and x=25, sqrt(39375) ≈ 198.43 truncates to 198, so
		// x23 = 198*31.25/200 ≈ 30.94.
		float x21 = (int) Math.sqrt(h * h - x * x);
		float x23 = x21 * rx / h;

		// y25 is an x coordinate, the last point before the closing arc of paths 2 and 3.
		float y25 = rx + ribWd + x23;	

		// Half of t - ribWd (12.5 in the example) pushes x19 left and x20 right, which widens the
		// head.
		float y26 = (t - ribWd)/2;
		float x19 = rx + x23 + 0 - y26;
		float x20 = y25 + y26;
		// The tip of the head is at (w - t/2, 0); in the example that is 100 - 25 = 75.
		float x26 = w - t/2;
		float y21 = 0+x;
		float y19h = h - y21;

		float besideAngle = atanAngle(x, x23) + 5400000.0F;
		float angle = atanAngle(y24, ribWd / 2);
		float t1 = 0 + angle - besideAngle;
		float t2 = 5400000.0F - besideAngle;
		float t3 = 5400000.0F - angle;

		this.textRect.set(0, 0, w, h);
		this.textRect.offset(this.rect.left, this.rect.top);		

		// Paths 0 and 1 use radii (rx, h) with fixed angle arguments; path 1 repeats path 0
		// without close().
		this.pathBuilder.moveTo(rx, h);
		this.pathBuilder.arcTo(rx, h, 5400000.0F, 5400000.0F);
		this.pathBuilder.lineTo(ribWd, 0);
		this.pathBuilder.arcTo(rx, h, 10800000.0F, -5400000.0F);
		this.pathBuilder.close();

		Path p = this.pathBuilder.build();		
		p.offset(this.rect.left, this.rect.top);
		this.paths[0] = p;
		this.stroked[0] = false;
		this.fillModes[0] = 4;		

		this.pathBuilder.moveTo(rx, h);
		this.pathBuilder.arcTo(rx, h, 5400000.0F, 5400000.0F);
		this.pathBuilder.lineTo(ribWd, 0);
		this.pathBuilder.arcTo(rx, h, 10800000.0F, -5400000.0F);
		p = this.pathBuilder.build();		
		p.offset(this.rect.left, this.rect.top);
		this.paths[1] = p;
		this.stroked[1] = true;
		this.fillModes[1] = -1;

		// Paths 2 and 3 use identical commands with radii (rx, y19h) and differ only in stroke
		// flag and fill mode.
		this.pathBuilder.moveTo(rx, h);
		this.pathBuilder.arcTo(rx, y19h, t3, t1);
		this.pathBuilder.lineTo(x19, y21);
		this.pathBuilder.lineTo(x26, 0);
		this.pathBuilder.lineTo(x20, y21);
		this.pathBuilder.lineTo(y25, y21);
		this.pathBuilder.arcTo(rx, y19h, t2, besideAngle);
		this.pathBuilder.close();

		p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
		this.paths[2] = p;
		this.stroked[2] = false;
		this.fillModes[2] = 0;

		this.pathBuilder.moveTo(rx, h);
		this.pathBuilder.arcTo(rx, y19h, t3, t1);
		this.pathBuilder.lineTo(x19, y21);
		this.pathBuilder.lineTo(x26, 0);
		this.pathBuilder.lineTo(x20, y21);
		this.pathBuilder.lineTo(y25, y21);
		this.pathBuilder.arcTo(rx, y19h, t2, besideAngle);
		this.pathBuilder.close();

		p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
		this.paths[3] = p;
		this.stroked[3] = true;
		this.fillModes[3] = -1;
	}

	@Override
	public final int getAdjustCount() {
		// Three values: indexes 0..2 are read in buildPaths and supplied by getDefaultAdjust.
		return 3;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
		case 0 : return 25000;
		case 1 : return 50000;
		case 2 : return 25000;
		default: throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	public final int getPathCount(){
		return 4;
	}
}
