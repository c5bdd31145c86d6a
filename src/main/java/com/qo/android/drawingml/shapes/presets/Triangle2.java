/*
 * Builds one closed, stroked path in a 21600-unit design square from the points (10800, 0),
 * (21600, 21600) and (0, 21600), then maps it onto the shape's rect. textRect sits in the lower
 * middle, from x 5400 to 16200 and y 10800 to 21600.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Triangle2 extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Four slots hold the two x, y pairs passed together after the start point.
		float[] tmpWDArray = new float[4];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		// A rect 432 px tall gives hRatio 0.02, so the text rect's top at 10800 units is 216 px
		// below rect.top.
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		// The translation is applied after the scale, so it moves the path by whole pixels of
		// rect.left and rect.top.
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 10800.0f; 	tmpWDArray[1] =  0.0f; 								// moveTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray);		
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  21600.0f; 	
		tmpWDArray[2] = 0.0f; 	tmpWDArray[3] =  21600.0f;									// lineTo					
		// Both remaining points go in one call with a count of 4; close() then joins (0, 21600)
		// back to (10800, 0).
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 4);	
		
		path0.close();																		// close()
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array
				
		// text rectangle
		textRect.set((int) (rect.left	+ 5400.0f *	wRatio),
					(int) (rect.top 	+ 10800.0f *	hRatio),
					(int) (rect.left 	+ 16200.0f * 	wRatio),
					(int) (rect.top 	+ 21600.0f * 	hRatio));		
	}

	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	/**
	 * buildPaths fills only paths[0].
	 */
	@Override public final int getPathCount() { return 1; }
}
