/*
 * Builds one closed, stroked band with wavy top and bottom edges. Two cubics run along the top
 * from x2 to x5, a line goes down the right side, and two cubics run back along the bottom from x7
 * to x6. adj sets the wave height as a fraction of h, and adj2 shifts the top and bottom edges
 * horizontally in opposite directions. The text rect takes the overlap of the two edges' x ranges
 * and is inset vertically by twice the wave height.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Wave
 */
public final class WaveShape extends RatioGeometry {
	
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);

		float adj = this.adjustValues[0];			// shape adjust
		float adj2 = this.adjustValues[1];			// shape adjust2

		float a = this.clampValue(0, adj, 12500);		// normalized wave height
		float a2 = this.clampValue(-10000, adj2, 10000);// -10000 <= a2 <= 10000; wave horizontal offset		
		float y1 = h * a / 100000.0F;			// crest or trough of waves
		float y2 = 0 + y1;
		// Control points sit 10/3 of y1 above and below the edge line, alternating, so each cubic
		// swings to both sides: h=100 and a=6250 give y1 = 6.25, y3 ≈ 27.08 and y4 ≈ -14.58.
		float y3 = 0 + y1 + (y1 * 10) / 3;
		float y4 = 0 + y1 - (y1 * 10) / 3;
		float y5 = h - y1;
		float y6 = h - y1 + (y1 * 10) / 3;
		float y7 = h - y1 - (y1 * 10) / 3;
		// x1 is the full shift, twice a2 as a fraction of w: w=200 and a2=10000 give 40. Its sign
		// decides which edge moves.
		float x1 = 0 + w * a2 / 50000;
		// minX1 keeps only a negative shift, so the top edge starts right of 0 only when x1 < 0.
		float minX1 = x1 > 0 ? 0 : x1;
		float x2 = 0 - minX1;
		// A positive shift pulls in the top edge's end: for x1=40 the top runs 0..160 and the
		// bottom x6..x7 runs 40..200.
		float x5 = 0 + w - (x1 > 0 ? x1 : 0);
		// Both edges are minX1 + x5 long (160 for x1=40), so dx6 ≈ 26.67 and dx3 ≈ 53.33 divide
		// each edge into sixths and thirds.
		float dx6 = (minX1 + x5) / 6;
		float x3 = x2 + dx6;
		float dx3 = (minX1 + x5) / 3;
		float x4 = x2 + dx3;
		// x8 is the middle of the top edge, where the first cubic ends and the second begins.
		float x8 = (x2 + x5) / 2;
		float x11 = x8 + dx6;
		float x12 = (x11 + x5) / 2;
		float x6 = 0 + (x1 > 0 ? x1 : 0);
		float x7 = 0 + w + (x1 > 0 ? 0 : x1);
		float x9 = x6 + dx6;
		float x10 = x6 + dx3;
		float x13 = (x6 + x7) / 2;
		float x14 = x13 + dx6;
		float x15 = (x14 + x7) / 2;
		// x16 and x17 bound the overlap of the two edges' ranges, for example 40..160 when x1=40.
		float x16 = Math.max(x2, x6);
		float x17 = Math.min(x5, x7);
		// y9 is twice y1: with h=100 and a=6250 the text rect spans 12.5..87.5, truncated to 12
		// and 87 by the casts.
		float y9 = 0 + a * h / 50000;
		float y10 = h - y9;

		this.textRect.set((int) x16, (int) y9, (int) x17, (int) y10);
		this.textRect.offset(this.rect.left, this.rect.top);

		this.pathBuilder.moveTo(x2, y2);
		this.pathBuilder.cubicTo(x3, y4, x4, y3, x8, y2);
		this.pathBuilder.cubicTo(x11, y4, x12, y3, x5, y2);
		// The right side is straight from (x5, y2) to (x7, y5), and the bottom is traced right to
		// left with mirrored control points.
		this.pathBuilder.lineTo(x7, y5);
		this.pathBuilder.cubicTo(x15, y6, x14, y7, x13, y5);
		this.pathBuilder.cubicTo(x10, y6, x9, y7, x6, y5);
		this.pathBuilder.close();
		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;		
	}
    
	@Override
	public final int getAdjustCount() {
        // Two values. A default of 0 for index 1 gives x1 = 0, so both edges span 0..w.
        return 2;
    }
	
    @Override
	protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0 : return 6250;
            case 1 : return 0;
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
