/*
 * Builds an eight-path preset in a 21600-unit design square stretched onto the inherited rect,
 * driven by one adjust value that defaults to 1350. buildPaths derives f1 to f9 from that value,
 * fills slots 0 to 7 of paths, stroked and fillModes, and sets textRect to the inset square. Paths
 * 0 to 5 use the same outer-corner, inset-square and corner-pairing points as the other presets
 * here. Path 6 is a closed five-point figure and path 7 an open three-point one, which share the
 * points (f9,f3) and (f7,f8).
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Can2 extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        // Only adjustValues[0] is read below, and getDefaultAdjust rejects every index but 0.
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int p_idx)
    {
        // Default 1350 is 1/16 of the 21600 design side. Any other index throws
        // IndexOutOfBoundsException carrying the index.
        switch (p_idx)
        {
            case 0:
                return 1350;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(p_idx));
        }
    }

    @Override
    public final int getPathCount()
    {
        // Matches the slots 0 to 7 that buildPaths writes, so the two must change together.
        return 8;
    }

    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }

    @Override
    protected final void buildPaths()
    {
        PointF mCur = new PointF();
        // Eight slots, because path 6 passes a batch of eight values (count 8).
        float[] pts = new float[8];
        Matrix pathsScale = new Matrix();

        // Design units scale to pixels separately per axis: width/21600 across, height/21600 down.
        float pathsScaleX = this.rect.width() / 21600f;
        float pathsScaleY = this.rect.height() / 21600f;
        float pathsTranslateX = this.rect.left;
        float pathsTranslateY = this.rect.top;

        // The resulting mapping is (x*scaleX + left, y*scaleY + top). Since the translate is
        // applied after the scale, the offset is not scaled.
        pathsScale.preScale(pathsScaleX, pathsScaleY);
        pathsScale.postTranslate(pathsTranslateX, pathsTranslateY);

        float adjustValue = this.adjustValues[0];

        // With the default 1350: f1 = 20250, f2 = 675, f3 = 4050, f4 = 17550, f5 = 1012.5, f6 =
        // 5737.5, f7 = 16875 - 1012.5 = 15862.5, f8 = 10800 + 675 - 4050 = 7425 and f9 = 675 +
        // 15862.5 - 4050 = 12487.5.
        float f1 = 21600f - adjustValue;
        float f2 = adjustValue / 2;
        float f3 = adjustValue + (21600f / 2) - (21600f * 3 / 8);
        float f4 = f1 + (21600f * 3 / 8) - (21600f / 2);
        float f5 = 3 * adjustValue / 4;
        float f6 = (21600f / 2) + f5 - 6075f;
        float f7 = 16875f - f5;
        float f8 = (21600f / 2) + f2 - 4050f;
        float f9 = f2 + f7 - 4050f;
        Path path;

        path = new Path();
        // mCur is reset to the origin for each path and shared by that path's calls.
        mCur.set(0f, 0f);
        this.stroked[0] = true;
        pts[0] = 0f;
        pts[1] = 0f;
        android.support.v4.content.a.a(path, mCur, pts);
        pts[0] = 0f;
        pts[1] = 21600f;
        android.support.v4.content.a.a(path, mCur, pts, 2);
        pts[0] = 21600f;
        pts[1] = 0f;
        android.support.v4.content.a.c(path, mCur, pts, 2);
        pts[0] = 21600f;
        pts[1] = 0f;
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.close();
        // Points are given in design units and mapped to pixels only here, after the path is
        // complete.
        path.transform(pathsScale);
        this.paths[0] = path;
        this.fillModes[0] = 0;

        // inner rectangle
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[1] = true;
        // Inset corners are (a,a), (a,f1), (f1,f1) and (f1,a), or 1350 to 20250 with the default.
        pts[0] = adjustValue;
        pts[1] = adjustValue;
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[1] = -1;
        pts[0] = adjustValue;
        pts[1] = f1;
        pts[2] = f1;
        pts[3] = f1;
        pts[4] = f1;
        pts[5] = adjustValue;
        android.support.v4.content.a.a(path, mCur, pts, 6);
        path.close();
        path.transform(pathsScale);
        this.paths[1] = path;
        this.fillModes[1] = 0;

        // topleft
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[2] = true;
        // Paths 2 to 5 stay open. Each holds an outer corner followed by its matching inset
        // corner.
        pts[0] = 0f;
        pts[1] = 0f;
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[2] = -1;
        pts[0] = adjustValue;
        pts[1] = adjustValue;
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[2] = path;
        this.fillModes[2] = 0;

        // bottomleft
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[3] = true;
        pts[0] = 0f;
        pts[1] = 21600f;
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[3] = -1;
        pts[0] = adjustValue;
        pts[1] = f1;
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[3] = path;
        this.fillModes[3] = 0;

        // bottomright
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[4] = true;
        pts[0] = 21600f;
        pts[1] = 21600f;
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[4] = -1;
        pts[0] = f1;
        pts[1] = f1;
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[4] = path;
        this.fillModes[4] = 0;

        // topright
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[5] = true;
        pts[0] = 21600f;
        pts[1] = 0f;
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[5] = -1;
        pts[0] = f1;
        pts[1] = adjustValue;
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[5] = path;
        this.fillModes[5] = 0;

        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[6] = true;
        // With the default, the points are (5737.5,4050), (5737.5,17550), (15862.5,17550),
        // (15862.5,7425) and (12487.5,4050), and the path is then closed. Its fill mode is 4,
        // unlike the 3 used by path 7.
        pts[0] = f6;
        pts[1] = f3;
        android.support.v4.content.a.a(path, mCur, pts);
        pts[0] = f6;
        pts[1] = f4;
        pts[2] = f7;
        pts[3] = f4;
        pts[4] = f7;
        pts[5] = f8;
        pts[6] = f9;
        pts[7] = f3;
        android.support.v4.content.a.a(path, mCur, pts, 8);
        path.close();
        path.transform(pathsScale);
        this.paths[6] = path;
        this.fillModes[6] = 4;

        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[7] = true;
        // Starts at the last point of path 6 and ends at (f7,f8), another of its points. With the
        // default the points are (12487.5,4050), (12487.5,7425) and (15862.5,7425), and the path
        // is left open.
        pts[0] = f9;
        pts[1] = f3;
        android.support.v4.content.a.a(path, mCur, pts);
        pts[0] = f9;
        pts[1] = f8;
        pts[2] = f7;
        pts[3] = f8;
        android.support.v4.content.a.a(path, mCur, pts, 4);
        path.transform(pathsScale);
        this.paths[7] = path;
        this.fillModes[7] = 3;

        // The inset square goes through the same mapping as pathsScale, written out and truncated
        // by the int cast. A rect at top 0, height 216 and the default adjust gives 20250*0.01 =
        // 202.5, which becomes 202 for the bottom.
        this.textRect.set((int) (adjustValue * pathsScaleX + pathsTranslateX),
                (int) (adjustValue * pathsScaleY + pathsTranslateY),
                (int) (f1 * pathsScaleX + pathsTranslateX),
                (int) (f1 * pathsScaleY + pathsTranslateY));
    }
}
