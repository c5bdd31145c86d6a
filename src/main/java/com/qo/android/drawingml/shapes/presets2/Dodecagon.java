/*
 * Builds one closed, stroked twelve-point polygon from fixed fractions of w and h out of 21600, so
 * it stretches with the rect and needs no adjust values. Each side of the rect holds two vertices,
 * and the four remaining vertices sit inside the corners. Those four corner vertices also define
 * the text rect.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Dodecagon
 */
public final class Dodecagon extends RatioGeometry {
	
	private PathBuilder pathBuilder = new PathBuilder();

    @Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int minExt = Math.min(w, h);

		// The arithmetic is int before the float store, so results truncate: with w=100, x1 =
		// 289400/21600 = 13 and x4 = 1870600/21600 = 86. The pairs are symmetric because 2894 +
		// 18706 and 7906 + 13694 both equal 21600.
		float x1 = w * 2894 / 21600;  
		float x2 = w * 7906 / 21600; 
		float x3 = w * 13694 / 21600;
		float x4 = w * 18706 / 21600;
		float y1 = h * 2894 / 21600;  
		float y2 = h * 7906 / 21600; 
		float y3 = h * 13694 / 21600;
		float y4 = h * 18706 / 21600;

		this.textRect.set((int)x1,(int)y1,(int)x4, (int)y4);
		this.textRect.offset(this.rect.left, this.rect.top);
		
		// The outline starts at the upper point on the left side and goes around through each
		// corner vertex.
		this.pathBuilder.moveTo(0,y2);
		this.pathBuilder.lineTo(x1,y1);		
		this.pathBuilder.lineTo(x2,0);
		this.pathBuilder.lineTo(x3, 0);
		this.pathBuilder.lineTo(x4, y1);
		this.pathBuilder.lineTo(w, y2);
		this.pathBuilder.lineTo(w, y3);
		this.pathBuilder.lineTo(x4, y4);
		this.pathBuilder.lineTo(x3, h);
		this.pathBuilder.lineTo(x2, h);
		this.pathBuilder.lineTo(x1, y4);
		this.pathBuilder.lineTo(0,y3);
		this.pathBuilder.close();
		
		Path p = this.pathBuilder.build();
		p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;		
	}
    
	@Override
	public final int getAdjustCount() {
        return 0;
    }
	
    @Override
	protected final int getDefaultAdjust(int index) {
        // Every index throws, since getAdjustCount reports zero.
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
