/*
 * Builds four paths for a ribbon arc sized from the bounding rect and three adjust values, all in
 * local coordinates and then shifted by rect.left and rect.top. buildPaths first derives the
 * ribbon height ribHt, the thickness t and the arc radius ry, then the head geometry from adj3,
 * and finally atanAngle-based angles that trim the arcs. Paths 0 and 1 trace arcs of radii (w, ry)
 * joined between (w, ribHt) and (0, ry), and paths 2 and 3 repeat one outline of body and head.
 * Paths 0 and 2 are unstroked, and paths 1 and 3 are stroked.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Curved arrow bending along the left side with its head on the right
 */
public final class ArcedRibbon extends RatioGeometry {
	
	/**
	 * Shared by every outline in buildPaths; each outline is issued as moveTo, its segments, an
	 * optional close, and then build().
	 */
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);
		int midY = h/2;

		float adj = this.adjustValues[0];
		float adj2 = this.adjustValues[1];
		float adj3 = this.adjustValues[2];
		// The limit 50000*h/minExt is computed in int arithmetic, so it truncates: w=200, h=100
		// gives 50000, and w=100, h=300 gives 150000.
		float minAdj2 = this.clampValue(0, adj2, 50000*h/minExt);
		// ribHt passes minAdj2 as the limit argument for adj, so adj2 has to be processed before
		// adj. With minExt 100 and a result of 25000, ribHt is 25.
		float ribHt = this.clampValue(0, adj, minAdj2)*minExt/100000.0F;
		//ribbon height
		float t = minAdj2*minExt/100000.0F;
		
		// vertical radius of the arcs
		float ry = midY - (ribHt + t)/4;
		// Example with w=200, h=100, ribHt=25 and t=50: ry = 50 - 75/4 = 31.25, so x20 = 62.5.
		float x20 = 2 * ry;
		// The cast truncates the root: sqrt(62.5² - 25²) = sqrt(3281.25) ≈ 57.28, which is stored
		// as 57.
		float x24 = (int) Math.sqrt(x20 * x20 - ribHt * ribHt);
		// Scaling by w/x20 gives 57*200/62.5 = 182.4, and this value bounds adj3 on the next line.
		float x26 = x24 * w / x20;
		
		float minAdj3 = this.clampValue(0, adj3, 100000.0F * x26 / minExt);
		float x = minAdj3*minExt/100000.0F;
			
		// w*w is int arithmetic. With x=25, sqrt(40000 - 625) ≈ 198.43 truncates to 198, so x23 =
		// 198*31.25/200 ≈ 30.94.
		float x22 = (int) Math.sqrt(w * w - x * x);
		float x23 = x22 * ry / w;
		
		// x25 is a y coordinate, the last point before the closing arc of paths 2 and 3 (about
		// 87.19 in the example).
		float x25 = ry + ribHt + x23;
		
		// Half of t - ribHt (12.5 in the example) lifts y19 and lowers y20, which makes the head
		// wider than the body.
		float x27 = (t - ribHt)/2;
		float y19 = ry + x23 + 0 - x27;
		float y20 = x25 + x27;
		float y26 = h - t/2;
		float x19w = w - x;
		
		// besideAngle, t1 and t2 are angle arguments for the arcs of radius x19w, while angle and
		// t3 are used for the arcs of radius w.
		float besideAngle = atanAngle(x, x23) + 5400000.0F;
		float t1 = 0 + 10800000.0F - besideAngle;
		float t2 = 0 - besideAngle;
		float angle = atanAngle(x26, ribHt / 2);
		float t3 = 0 + angle - 5400000.0F;
		
		this.textRect.set(0, 0, w, h);
		this.textRect.offset(this.rect.left, this.rect.top);
		
		// Path 0 goes from (w, ribHt) along an arc, across to (0, ry), back along a second arc,
		// and closes. Path 1 traces the same points from the other end and is left open.
		this.pathBuilder.moveTo(w, ribHt);
		this.pathBuilder.arcTo(w, ry, 16200000.0F, t3);
		this.pathBuilder.lineTo(0, ry);
		this.pathBuilder.arcTo(w, ry, 10800000.0F - angle, 5400000.0F + angle);
		this.pathBuilder.close();
		Path p = this.pathBuilder.build();		
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = false;
        this.fillModes[0] = 4;
        
        this.pathBuilder.moveTo(0, ry);
        this.pathBuilder.arcTo(w, ry, 10800000.0F, 5400000.0F);
        this.pathBuilder.lineTo(w, ribHt);
		this.pathBuilder.arcTo(w, ry, 16200000.0F, t3);
		p = this.pathBuilder.build();		
		p.offset(this.rect.left, this.rect.top);
        this.paths[1] = p;
        this.stroked[1] = true;
        this.fillModes[1] = -1;
        
        // Paths 2 and 3 use identical commands: an arc from (0, ry), the head points (x19w, y19),
        // the tip (w, y26), (x19w, y20) and (x19w, x25), then the closing arc.
        this.pathBuilder.moveTo(0, ry);
		this.pathBuilder.arcTo(x19w, ry, 10800000.0F, t2);
		this.pathBuilder.lineTo(x19w, y19);
		this.pathBuilder.lineTo(w, y26);
		this.pathBuilder.lineTo(x19w, y20);
		this.pathBuilder.lineTo(x19w, x25);
		this.pathBuilder.arcTo(x19w, ry, t1, besideAngle);
		this.pathBuilder.close();
		p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[2] = p;
        this.stroked[2] = false;
        this.fillModes[2] = 0;
		
        this.pathBuilder.moveTo(0, ry);
		this.pathBuilder.arcTo(x19w, ry, 10800000.0F, t2);
		this.pathBuilder.lineTo(x19w, y19);
		this.pathBuilder.lineTo(w, y26);
		this.pathBuilder.lineTo(x19w, y20);
		this.pathBuilder.lineTo(x19w, x25);
		this.pathBuilder.arcTo(x19w, ry, t1, besideAngle);
		this.pathBuilder.close();
		p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[3] = p;
        this.stroked[3] = true;
        this.fillModes[3] = -1;
	}
    
	@Override
	public final int getAdjustCount() {
        // Three values, matching indexes 0..2 read from adjustValues and the three cases in
        // getDefaultAdjust.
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
    	// Four, matching paths[0]..paths[3] filled by buildPaths.
    	return 4;
    }
}
