/*
 * Builds one closed, stroked path in a 21600-unit design square and maps it onto the shape's rect.
 * It starts at (0, 0), adds (21600, 0) and (17240, 21600) in one call, then hands the pair
 * (-12880, 0) to a second helper before closing. textRect spans x 4321 to 17204 over the full
 * height.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Trapezoid2 extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Four slots hold the two x, y pairs that the second call receives together.
		float[] tmpWDArray = new float[4];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		// A rect 432 px wide gives wRatio 0.02, so design x 17240 maps 344.8 px right of
		// rect.left.
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		// Scaling first and translating afterwards keeps the rect offset in pixels.
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  0.0f; 								// moveTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray);		
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  0.0f; 	
		tmpWDArray[2] = 17240.0f; 	tmpWDArray[3] = 21600.0f;								// lineTo					
		// Two points in one call, so the count is 4.
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 4);
		
		tmpWDArray[0] = -12880.0f; 	tmpWDArray[1] = 0.0f;								// lineToRel
		android.support.v4.content.a.c(path0, pt, tmpWDArray, 2);
		
		path0.close();																		// close()
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array				
				
		// text rectangle
		textRect.set((int) (rect.left	+ 4321.0f *	wRatio),
					(int) (rect.top 	+ 0.0f *	hRatio),
					(int) (rect.left 	+ 17204.0f * 	wRatio),
					(int) (rect.top 	+ 21600.0f * 	hRatio));		
	}

	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	/**
	 * Only paths[0] is built, so the count is 1.
	 */
	@Override public final int getPathCount() { return 1; }
}
