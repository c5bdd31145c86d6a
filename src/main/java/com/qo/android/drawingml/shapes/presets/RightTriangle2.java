/*
 * Builds one closed, stroked path in a 21600-unit design square and maps it onto the shape's rect.
 * It starts at (0, 4292), adds (21600, 0), hands the pair (0, 21600) to a second helper, then adds
 * (0, 21600) before closing. textRect covers the full width and runs from y 4291 to the bottom.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class RightTriangle2 extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Only indices 0 and 1 are written in this method, so two slots are enough.
		float[] tmpWDArray = new float[2];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		// With a rect 100 px tall, the text rect top is rect.top + 4291 * 100 / 21600 = rect.top +
		// 19.87, truncated by the int cast; at rect.top 0 that gives 19.
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		// The scale must come before the translation so that the rect offset is not multiplied by
		// the ratios.
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		// pt is passed into every helper call, so it is reset to the origin before the path
		// starts.
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  4292.0f; 								// moveTo				
		android.support.v4.content.a.a(path0, pt, tmpWDArray);
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  0.0f; 								// lineTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  21600.0f; 								// lineToRel
		android.support.v4.content.a.c(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  21600.0f; 								// lineTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);		
		
		path0.close();																		// close
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array
				
		// text rectangle
		textRect.set((int) (rect.left	+ 0.0f *	wRatio),
					(int) (rect.top 	+ 4291.0f *	hRatio),
					(int) (rect.left 	+ 21600.0f * 	wRatio),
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
