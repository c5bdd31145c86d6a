/*
 * Builds one closed, stroked path in a 21600-unit design square and maps it onto the shape's rect.
 * From the start point (0, 20172), five pairs of calls alternate between two helpers, each given
 * three x, y pairs with a count of 6. Calls to one helper carry small values, several of them
 * negative; calls to the other carry points inside the square, ending at (21597, 17322). A last
 * call adds (21597, 0) and (0, 0), and close() joins back to the start. textRect covers the full
 * width from y 0 down to 17322.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Wave extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Six slots hold the three x, y pairs that each of the ten helper calls below receives.
		float[] tmpWDArray = new float[6];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		// A rect 216 px tall gives hRatio 0.01, so the text rect's bottom at 17322 units is 173.22
		// px below rect.top, truncated by the int cast.
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		// Scaling comes before translation so the rect offset is added in pixels, not in design
		// units.
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		// pt is passed into every helper call, so it starts at the origin before the path is
		// built.
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  20172.0f; 								// moveTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray);		
		
		tmpWDArray[0] = 945.0f; 	tmpWDArray[1] =  400.0f; 	
		tmpWDArray[2] = 1887.0f; 	tmpWDArray[3] =  628.0f; 	
		tmpWDArray[4] = 2795.0f; 	tmpWDArray[5] =  913.0f;		
		// The values in this call are all positive, but later calls to the same helper mix in
		// negatives such as -227 and -740, while every call to the other helper stays within 0 to
		// 21600.
		android.support.v4.content.a.d(path0, pt, tmpWDArray, 6);							// curveToRel
		
		tmpWDArray[0] = 3587.0f; 	tmpWDArray[1] =  21312.0f; 	
		tmpWDArray[2] = 4342.0f; 	tmpWDArray[3] =  21370.0f; 	
		tmpWDArray[4] = 5060.0f; 	tmpWDArray[5] =  21597.0f;		
		android.support.v4.content.a.b(path0, pt, tmpWDArray, 6);							// curveTo
		
		tmpWDArray[0] = 2037.0f; 	tmpWDArray[1] =  0.0f; 	
		tmpWDArray[2] = 2567.0f; 	tmpWDArray[3] = -227.0f; 	
		tmpWDArray[4] = 3095.0f; 	tmpWDArray[5] = -285.0f;
		android.support.v4.content.a.d(path0, pt, tmpWDArray, 6);							// curveToRel
		
		tmpWDArray[0] = 8722.0f; 	tmpWDArray[1] =  21197.0f; 	
		tmpWDArray[2] = 9325.0f; 	tmpWDArray[3] =  20970.0f; 	
		tmpWDArray[4] = 9855.0f; 	tmpWDArray[5] =  20800.0f;
		android.support.v4.content.a.b(path0, pt, tmpWDArray, 6);							// curveTo
		
		tmpWDArray[0] = 490.0f; 	tmpWDArray[1] = -228.0f; 	
		tmpWDArray[2] = 945.0f; 	tmpWDArray[3] = -400.0f; 	
		tmpWDArray[4] = 1472.0f; 	tmpWDArray[5] = -740.0f;
		android.support.v4.content.a.d(path0, pt, tmpWDArray, 6);							// curveToRel
		
		tmpWDArray[0] = 11817.0f; 	tmpWDArray[1] =  19887.0f; 	
		tmpWDArray[2] = 12347.0f; 	tmpWDArray[3] =  19660.0f; 	
		tmpWDArray[4] = 12875.0f; 	tmpWDArray[5] =  19375.0f;
		android.support.v4.content.a.b(path0, pt, tmpWDArray, 6);							// curveTo
		
		tmpWDArray[0] = 567.0f; 	tmpWDArray[1] = -228.0f; 	
		tmpWDArray[2] = 1095.0f; 	tmpWDArray[3] = -513.0f; 	
		tmpWDArray[4] = 1700.0f; 	tmpWDArray[5] = -740.0f;
		android.support.v4.content.a.d(path0, pt, tmpWDArray, 6);							// curveToRel
		
		tmpWDArray[0] = 15177.0f; 	tmpWDArray[1] =  18462.0f; 	
		tmpWDArray[2] = 15782.0f; 	tmpWDArray[3] =  18122.0f; 	
		tmpWDArray[4] = 16537.0f; 	tmpWDArray[5] =  17950.0f;
		android.support.v4.content.a.b(path0, pt, tmpWDArray, 6);							// curveTo
		
		tmpWDArray[0] = 718.0f; 	tmpWDArray[1] = -113.0f; 	
		tmpWDArray[2] = 1398.0f; 	tmpWDArray[3] = -398.0f; 	
		tmpWDArray[4] = 2228.0f; 	tmpWDArray[5] = -513.0f;
		android.support.v4.content.a.d(path0, pt, tmpWDArray, 6);							// curveToRel
		
		tmpWDArray[0] = 19635.0f; 	tmpWDArray[1] =  17437.0f; 	
		tmpWDArray[2] = 20577.0f; 	tmpWDArray[3] =  17322.0f; 	
		tmpWDArray[4] = 21597.0f; 	tmpWDArray[5] =  17322.0f;
		// This last pair ends at (21597, 17322); the text rect's bottom uses the same 17322.
		android.support.v4.content.a.b(path0, pt, tmpWDArray, 6);							// curveTo		
		
		tmpWDArray[0] = 21597.0f; 	tmpWDArray[1] = 0.0f; 	
		tmpWDArray[2] = 0.0f; 	tmpWDArray[3] = 0.0f;
		// Two points in one call, count 4: (21597, 0) and then (0, 0); close() then joins (0, 0)
		// back to (0, 20172).
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 4);							// lineTo
		path0.close();																		// close()
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array
				
		// text rectangle
		textRect.set((int) (rect.left	+ 0.0f *	wRatio),
					(int) (rect.top 	+ 0.0f *	hRatio),
					(int) (rect.left 	+ 21600.0f * 	wRatio),
					(int) (rect.top 	+ 17322.0f * 	hRatio));		
	}

	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	/**
	 * Only paths[0] is built, so the count is 1.
	 */
	@Override public final int getPathCount() { return 1; }
}
