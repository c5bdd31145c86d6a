/*
 * Builds an eight-path preset in a 21600-unit design square stretched to the inherited rect, with
 * one adjust value (default 1350) setting the inset of an inner square. buildPaths derives f1 and
 * f3 to f7, writes slots 0 to 7 of paths, stroked and fillModes, and ends by setting textRect to
 * the inset square. Paths 0 to 5 follow the same outer, inset and corner-pairing pattern as the
 * other presets here. Paths 6 and 7 are closed figures placed between x = f3 and x = f4.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Cube2 extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        // Consistent with getDefaultAdjust handling only index 0 and buildPaths reading only
        // adjustValues[0].
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int p_idx)
    {
        // 1350 design units is 1/16 of the side. Indices other than 0 throw
        // IndexOutOfBoundsException with the index as its message.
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
        // buildPaths fills indices 0 to 7 of every per-path array, so this count must move with
        // it.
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
        // Six values is the largest batch passed below (count 6).
        float[] pts = new float[6];
        Matrix pathsScale = new Matrix();

        // Independent per-axis scale, so the 21600 square is stretched to the rect's aspect ratio.
        float pathsScaleX = this.rect.width() / 21600f;
        float pathsScaleY = this.rect.height() / 21600f;
        float pathsTranslateX = this.rect.left;
        float pathsTranslateY = this.rect.top;

        // Scale first, then translate in pixels: (x, y) becomes (x*scaleX + left, y*scaleY + top).
        pathsScale.preScale(pathsScaleX, pathsScaleY);
        pathsScale.postTranslate(pathsTranslateX, pathsTranslateY);

        float adjustValue = this.adjustValues[0];

        // With the default 1350: f1 = 20250, f3 = 4050, f4 = 17550, f5 = 13500, f6 = 4050 + 10125
        // = 14175 and f7 = 4050 + 11812.5 = 15862.5.
        float f1 = 21600f - adjustValue;
        float f3 = adjustValue + (21600f / 2) - (21600f * 3 / 8);
        float f4 = f1 + (21600f * 3 / 8) - (21600f / 2);
        float f5 = 0f + f4 - f3;
        float f6 = f3 + 3 * f5 / 4;
        float f7 = f3 + f5 * 7 / 8;
        Path path;

        path = new Path();
        // mCur is reset to the origin per path and shared across that path's calls.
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
        // The transform is applied once per path, after all design-unit points are in place.
        path.transform(pathsScale);
        this.paths[0] = path;
        this.fillModes[0] = 0;

        // inner rectangle
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[1] = true;
        // Inset corners are (a,a), (a,f1), (f1,f1) and (f1,a). The default spans 1350 to 20250.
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
        // Paths 2 to 5 are open two-point paths linking an outer corner to the matching inset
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
        // With the default, the points are (4050,4050), (14175,10800) and (4050,17550), and the
        // path is then closed.
        pts[0] = f3;
        pts[1] = f3;
        android.support.v4.content.a.a(path, mCur, pts);
        pts[0] = f6;
        pts[1] = 21600f / 2;
        pts[2] = f3;
        pts[3] = f4;
        android.support.v4.content.a.a(path, mCur, pts, 4);
        path.close();
        path.transform(pathsScale);
        this.paths[6] = path;
        this.fillModes[6] = 3;

        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[7] = true;
        // With the default, the points are (15862.5,4050), (17550,4050), (17550,17550) and
        // (15862.5,17550), and the path is then closed.
        pts[0] = f7;
        pts[1] = f3;
        android.support.v4.content.a.a(path, mCur, pts);
        pts[0] = f4;
        pts[1] = f3;
        pts[2] = f4;
        pts[3] = f4;
        pts[4] = f7;
        pts[5] = f4;
        android.support.v4.content.a.a(path, mCur, pts, 6);
        path.close();
        path.transform(pathsScale);
        this.paths[7] = path;
        this.fillModes[7] = 3;

        // Hand-written copy of the pathsScale mapping for the inset square. The int cast
        // truncates, so 1350*0.02 + 5 = 32.0 stays 32 but 23.5 would become 23.
        this.textRect.set((int) (adjustValue * pathsScaleX + pathsTranslateX),
                (int) (adjustValue * pathsScaleY + pathsTranslateY),
                (int) (f1 * pathsScaleX + pathsTranslateX),
                (int) (f1 * pathsScaleY + pathsTranslateY));
    }
}
