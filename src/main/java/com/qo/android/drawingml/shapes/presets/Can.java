/*
 * Builds the outline for this preset as two Android paths in a fixed 21600-unit design square,
 * then maps them onto the shape's bounding rect. Path 0 is a closed contour that starts at (10800,
 * 0), and path 1 is an open line from (0, 3391) through (10800, 6782) to (21600, 3391); both are
 * stroked. buildPaths fills the inherited paths, stroked and fillModes arrays and textRect, and
 * getPathCount reports the two slots it uses.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Can extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		float[] tmpWDArray = new float[4];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		// Each design unit becomes rect.width()/21600 pixels, so a rect 432 px wide gives wRatio
		// 0.02 and design x 10800 lands 216 px right of rect.left. The same ratios place textRect,
		// and the int cast truncates each edge. A zero-size rect gives 0 and collapses every point
		// onto rect.left, rect.top.
		float wRatio = rect.width() / extend;				// width ratio
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		// The scale is applied first and the translation after it, so the rect offset is added in
		// pixels and is not itself multiplied by the ratios.
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		// pt is handed to every helper call and reused for both paths, so it is put back at the
		// origin before each path starts.
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 10800.0f; 	tmpWDArray[1] = 0.0f; 								// moveTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray);		
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] = 3391.0f; 								// elliptical quadrant
		android.support.v4.content.a.j(path0, pt, tmpWDArray, 2);					
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] = 18209.0f; 								// lineTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);	
		
		tmpWDArray[0] = 10800.0f; 	tmpWDArray[1] =  21600.0f;
		tmpWDArray[2] = 21600.0f; 	tmpWDArray[3] =  18209.0f; 									// elliptical quadrants					
		android.support.v4.content.a.k(path0, pt, tmpWDArray, 4);
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] = 3391.0f; 								// lineTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 10800.0f; 	tmpWDArray[1] =  0.0f; 									// elliptical quadrant					
		android.support.v4.content.a.k(path0, pt, tmpWDArray, 2);	
		
		path0.close();																		// close()
		// The path is built in design units and converted to pixels only once, here, after its
		// contour is closed.
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array	
		
		//	path 1
		Path path1 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[1] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  3391.0f; 								// moveTo				
		android.support.v4.content.a.a(path1, pt, tmpWDArray);					
		// Only path 1 has its fill mode set, to -1; path 0 keeps whatever value fillModes[0]
		// already holds.
		fillModes[1] = -1;													// set fill mode
		tmpWDArray[0] = 10800.0f; 	tmpWDArray[1] =  6782.0f; 	
		tmpWDArray[2] = 21600.0f; 	tmpWDArray[3] =  3391.0f; 									// elliptical quadrants
		android.support.v4.content.a.k(path1, pt, tmpWDArray, 4);			
		path1.transform(transMatrix);
		paths[1] = path1;																	// paths array
				
		// text rectangle
		textRect.set((int) (rect.left	+ 0.0f *	wRatio),
					(int) (rect.top 	+ 6782.0f *	hRatio),
					(int) (rect.left 	+ 21600.0f * 	wRatio),
					(int) (rect.top 	+ 18209.0f * 	hRatio));		
	}

	/**
	 * With no adjust values, any index passed to getDefaultAdjust is out of range, so it always
	 * throws with that index as the message.
	 */
	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	@Override public final int getPathCount() { return 2; }
}
