/*
 * Builds one closed, stroked path in a 21600-unit design square and maps it onto the shape's rect.
 * The path begins with a single helper call fed four x, y pairs, then adds (20990, 21597) and the
 * offset (0, -3432) before closing. textRect is inset by 3163 units on every side: 21600 - 3163 =
 * 18437.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Leaf extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Eight slots are needed because the first helper call receives four x, y pairs at once.
		float[] tmpWDArray = new float[8];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  0.0f; 								// bounding box
		tmpWDArray[2] = 21600.0f; 	tmpWDArray[3] =  21600.0f;
		tmpWDArray[4] = 18685.0f; 	tmpWDArray[5] =  18165.0f; 
		tmpWDArray[6] = 10677.0f; 	tmpWDArray[7] =  21597.0f;
		// The first two pairs span the whole design square and the last two lie near its bottom,
		// at (18685, 18165) and (10677, 21597); all eight values go to one helper with a count of
		// 8.
		android.support.v4.content.a.g(path0, pt, tmpWDArray, 8);							// arc
		
		tmpWDArray[0] = 20990.0f; 	tmpWDArray[1] =  21597.0f; 								// lineTo					
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] = -3432.0f; 								// lineToRel					
		android.support.v4.content.a.c(path0, pt, tmpWDArray, 2);		
								
		path0.close();																		// close()
		// The path is turned from design units into pixels only here, after close(), so every
		// point above uses the same 21600 scale.
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array			
				
		// text rectangle
		textRect.set((int) (rect.left	+ 3163.0f *	wRatio),
					(int) (rect.top 	+ 3163.0f *	hRatio),
					(int) (rect.left 	+ 18437.0f * 	wRatio),
					(int) (rect.top 	+ 18437.0f * 	hRatio));		
	}

	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	/**
	 * buildPaths fills only paths[0].
	 */
	@Override public final int getPathCount() { return 1; }
}
