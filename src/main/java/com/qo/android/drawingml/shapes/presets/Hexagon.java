/*
 * Builds a closed outline and one open line in a 21600-unit design square and maps both onto the
 * shape's rect. Path 0 starts at the right middle point (21600, 10800), runs along the bottom
 * between x 18019 and 3581, passes the left middle point and returns along the top before closing.
 * Path 1 is an open stroke from (18019, 21600) through (14438, 10800) to (18019, 0). textRect
 * spans x 3581 to 14438 over the full height.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Hexagon extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Four slots are needed because two of the calls below receive two x, y pairs at once.
		float[] tmpWDArray = new float[4];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		// A rect 216 px wide and 108 px tall gives wRatio 0.01 and hRatio 0.005, so design point
		// (3581, 21600) maps to (35.81, 108) px from the rect's top-left corner.
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		// pt is reused for both paths and passed into every helper, so it is set back to the
		// origin before each path.
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  10800.0f; 								// moveTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray);
		
		tmpWDArray[0] = 18019.0f; 	tmpWDArray[1] =  21600.0f; 								// elliptical quadrant
		android.support.v4.content.a.k(path0, pt, tmpWDArray, 2);		
		
		tmpWDArray[0] = 3581.0f; 	tmpWDArray[1] =  21600.0f; 									// lineTo					
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] = 10800.0f;
		tmpWDArray[2] = 3581.0f; 	tmpWDArray[3] = 0.0f; 								// elliptical quadrants					
		// This call gets two x, y pairs, (0, 10800) and (3581, 0), with a count of 4, unlike the
		// single-pair calls around it.
		android.support.v4.content.a.j(path0, pt, tmpWDArray, 4);
		
		tmpWDArray[0] = 18019.0f; 	tmpWDArray[1] = 0.0f; 								// lineTo					
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  10800.0f; 									// elliptical quadrant					
		android.support.v4.content.a.j(path0, pt, tmpWDArray, 2);	
		
		path0.close();																		// close()
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array	
		
		//	path 1
		Path path1 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[1] = true;
		tmpWDArray[0] = 18019.0f; 	tmpWDArray[1] =  21600.0f; 								// moveTo				
		android.support.v4.content.a.a(path1, pt, tmpWDArray);					
		// Only path 1 is given fill mode -1; fillModes[0] keeps its existing value.
		fillModes[1] = -1;													// set fill mode
		tmpWDArray[0] = 14438.0f; 	tmpWDArray[1] =  10800.0f;
		tmpWDArray[2] = 18019.0f; 	tmpWDArray[3] =  0.0f; 									// elliptical quadrants
		android.support.v4.content.a.j(path1, pt, tmpWDArray, 4);			
		path1.transform(transMatrix);
		paths[1] = path1;																	// paths array
				
		// text rectangle
		textRect.set((int) (rect.left	+ 3581.0f *	wRatio),
					(int) (rect.top 	+ 0.0f *	hRatio),
					(int) (rect.left 	+ 14438.0f * 	wRatio),
					(int) (rect.top 	+ 21600.0f * 	hRatio));		
	}

	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	/**
	 * Matches the two entries, paths[0] and paths[1], that buildPaths fills.
	 */
	@Override public final int getPathCount() { return 2; }
}
