/*
 * Builds three stroked paths in a 21600-unit design square and scales them into the shape's rect.
 * Path 0 is a closed outline that starts at (0, 0) and passes (0, 21600). Paths 1 and 2 are single
 * open lines at x 4236 and y 4236 that mark off a band along the left and top edges. textRect
 * starts at (4236, 4236), so text sits right of and below those two lines.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Corner extends AngleAdjustedGeometry {
	
	@Override
	protected final void buildPaths() {
		PointF pt = new PointF();							// current point
		// Only indices 0 and 1 are ever written in this method, so two slots are enough; adding a
		// call with more points means enlarging this array.
		float[] tmpWDArray = new float[2];					// temp array storing values
		float shiftx = 0;									// shape offset
		float shifty = 0;									// shape offset
		float extend = 21600f;								// extend value
		Matrix transMatrix = new Matrix();					// transformation matrix
		float wRatio = rect.width() / extend;				// width ratio
		// With a rect 216 px tall, hRatio is 0.01, so design y 4236 maps 42.36 px below rect.top;
		// with rect.top at 0 the text rect's top becomes (int) 42.36 = 42.
		float hRatio = rect.height() / extend;				// height ratio	
		
		shiftx = rect.left;									// shift x
		shifty = rect.top;									// shift y

		// initiate matrix transformation
		transMatrix.preScale(wRatio, hRatio);
		// The translation comes after the scale, so rect.left and rect.top move the path in pixels
		// rather than in design units.
		transMatrix.postTranslate(shiftx, shifty);

		//	path 0
		Path path0 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[0] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] = 0.0f; 								// moveTo
		android.support.v4.content.a.a(path0, pt, tmpWDArray);		
		
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  21600.0f; 									// lineTo					
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] = 0.0f; 								// lineToRel
		android.support.v4.content.a.c(path0, pt, tmpWDArray, 2);					
		
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  0.0f; 									// lineTo					
		android.support.v4.content.a.a(path0, pt, tmpWDArray, 2);		
		path0.close();																		// close()
		path0.transform(transMatrix);
		paths[0] = path0;																	// paths array	
		
		//	path 1
		Path path1 = new Path();
		// pt is shared by all three paths and passed into each helper, so it is reset to the
		// origin before each new path.
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[1] = true;
		tmpWDArray[0] = 4236.0f; 	tmpWDArray[1] =  0.0f; 								// moveTo				
		android.support.v4.content.a.a(path1, pt, tmpWDArray);					
		// Paths 1 and 2 both get fill mode -1, while fillModes[0] is left as it was.
		fillModes[1] = -1;													// set fill mode
		tmpWDArray[0] = 4236.0f; 	tmpWDArray[1] =  21600.0f; 								// lineTo
		android.support.v4.content.a.a(path1, pt, tmpWDArray, 2);			
		path1.transform(transMatrix);
		paths[1] = path1;																	// paths array
		
		//	path 2
		Path path2 = new Path();
		pt.set(0.000000f * extend,  0.000000f * extend );									// reset current point
		stroked[2] = true;
		tmpWDArray[0] = 0.0f; 	tmpWDArray[1] =  4236.0f; 								// moveTo				
		android.support.v4.content.a.a(path2, pt, tmpWDArray);					
		fillModes[2] = -1;													// set fill mode
		tmpWDArray[0] = 21600.0f; 	tmpWDArray[1] =  4236.0f; 								// lineTo
		android.support.v4.content.a.a(path2, pt, tmpWDArray, 2);			
		path2.transform(transMatrix);
		paths[2] = path2;																	// paths array
				
		// text rectangle
		textRect.set((int) (rect.left	+ 4236.0f *	wRatio),
					(int) (rect.top 	+ 4236.0f *	hRatio),
					(int) (rect.left 	+ 21600.0f * 	wRatio),
					(int) (rect.top 	+ 21600.0f * 	hRatio));		
	}

	@Override public final int getAdjustCount() { return 0; }
	@Override protected final int getDefaultAdjust(int shift) { throw new IndexOutOfBoundsException(Integer.toString(shift)); }
	@Override protected final boolean isHalfTurnSnap() { return false; }
	/**
	 * buildPaths writes paths[0] through paths[2], so this count of 3 and those writes must change
	 * together.
	 */
	@Override public final int getPathCount() { return 3; }
}
