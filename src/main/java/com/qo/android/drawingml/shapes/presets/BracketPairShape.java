/*
 * Builds three closed, stroked sub-paths and a text rectangle from two adjust values in a
 * 21600-unit design space. The x and y axes are scaled separately, so the shape stretches to fill
 * rect. adj0 sets the x of the first path's vertical run, and adj1 sets its top and its bottom
 * (21600 - adj1); the same top and bottom bound two narrow strips at x 1350..2700 and 0..675.
 * buildPaths writes paths[0..2], stroked[0..2] and textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Three sub-paths.
 */
public final class BracketPairShape extends AngleAdjustedGeometry {

    @Override public int getPathCount() {
        // Must agree with the number of paths and stroked slots that buildPaths fills, indexes 0
        // to 2.
        return 3;
    }

    @Override protected boolean isHalfTurnSnap() {
        return false;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                // Defaults are 16200 for adj0 and 5400 for adj1; any other index throws with the
                // index as message.
                return 16200;
            case 1:
                return 5400;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public int getAdjustCount() {
        return 2;
    }

    @Override
    protected void buildPaths() {
        PointF point = new PointF();
        float[] pointArray = new float[12];
        Matrix matrix = new Matrix();
        float xRatio = ((float) rect.width()) / 21600;
        float yRatio = ((float) rect.height()) / 21600;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(xRatio, yRatio);
        matrix.postTranslate(left, top);

        final float adj0 = adjustValues[0];
        final float adj1 = adjustValues[1];

        // Fixed gap in design units; hTextL below is 2.5 times it, giving 3375.
        final float hSpDiff = 1350;

        final float adj1Snapback = 10800 - adj1;
        final float maxAdj = 21600 - adj1;
        final float hTextL = hSpDiff * 2.5f;
        // With the defaults, adj1Snapback is 5400, maxAdj is 16200 and hTextR is 21600 - 5400 *
        // 5400 / 10800 = 18900.
        final float hTextR = 21600 - adj1Snapback * (21600 - adj0) / 10800;

        Path rightBrace = new Path();

        point.set(0, 0);
        stroked[0] = true;
        pointArray[0] = adj0;
        pointArray[1] = 0;
        a.a(rightBrace, point, pointArray);

        pointArray[0] = adj0;
        pointArray[1] = adj1;
        pointArray[2] = hTextL;
        pointArray[3] = adj1;
        pointArray[4] = hTextL;
        pointArray[5] = maxAdj;
        pointArray[6] = adj0;
        pointArray[7] = maxAdj;
        pointArray[8] = adj0;
        pointArray[9] = 21600;
        pointArray[10] = 21600;
        pointArray[11] = 10800;
        // The twelve values give six points: (adj0, adj1), (3375, adj1), (3375, maxAdj), (adj0,
        // maxAdj), (adj0, 21600) and (21600, 10800).
        a.a(rightBrace, point, pointArray, 12);
        rightBrace.close();
        rightBrace.transform(matrix);
        paths[0] = rightBrace;

        Path leftBracket = new Path();

        // Reset the PointF shared by every a call in this method before starting the next path.
        point.set(0, 0);
        stroked[1] = true;
        pointArray[0] = hSpDiff;
        pointArray[1] = adj1;
        a.a(leftBracket, point, pointArray);

        pointArray[0] = hSpDiff;
        pointArray[1] = maxAdj;
        pointArray[2] = 2700;
        pointArray[3] = maxAdj;
        pointArray[4] = 2700;
        pointArray[5] = adj1;
        // Only slots 0 to 5 are rewritten for this path; slots 6 to 11 still hold the first path's
        // values.
        a.a(leftBracket, point, pointArray, 6);
        leftBracket.close();
        leftBracket.transform(matrix);
        paths[1] = leftBracket;

        Path rightBracket = new Path();

        point.set(0, 0);
        stroked[2] = true;
        pointArray[0] = 0;
        pointArray[1] = adj1;
        a.a(rightBracket, point, pointArray);

        pointArray[0] = 0;
        pointArray[1] = maxAdj;
        pointArray[2] = 675;
        pointArray[3] = maxAdj;
        pointArray[4] = 675;
        pointArray[5] = adj1;
        a.a(rightBracket, point, pointArray, 6);
        rightBracket.close();
        rightBracket.transform(matrix);
        paths[2] = rightBracket;

        // With the defaults the text box spans x 3375..18900 and y 5400..16200 in design units,
        // mapped with the same per-axis scale and offset as the matrix.
        textRect.set((int) (hTextL * xRatio + left), (int) (adj1 * yRatio + top),
                     (int) (hTextR * xRatio + left),
                     (int) (maxAdj * yRatio + top));
    }
}
