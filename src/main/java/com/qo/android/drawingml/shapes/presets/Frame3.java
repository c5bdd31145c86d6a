/*
 * Builds a six-path preset whose design units are scaled by the same factor on both axes, the
 * smaller of width/21600 and height/21600, so the figure keeps its proportions instead of
 * stretching to rect. Every coordinate is passed through the inherited wrapAngle, with r (for x)
 * or b (for y) as its second argument; these are the rect's width and height in that shared unit.
 * Path 0 uses the outer design corners, path 1 the corners inset by the single adjust value, and
 * paths 2 to 5 pair each outer corner with its inset corner. textRect receives the inset corners
 * under the same mapping.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Frame3 extends AngleAdjustedGeometry
{
    @Override
    public final int getAdjustCount()
    {
        // buildPaths reads only adjustValues[0], matching getDefaultAdjust, which accepts index 0
        // alone.
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int p_idx)
    {
        // Default 1350 design units. Any other index throws IndexOutOfBoundsException with the
        // index as its message.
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
        // buildPaths writes paths and stroked at slots 0 to 5 only, so the count is six here
        // rather than eight.
        return 6;
    }

    @Override
    protected final boolean isHalfTurnSnap()
    {
        // Returns true, where the other presets in this package return false.
        return true;
    }

    @Override
    protected final void buildPaths()
    {
        PointF mCur = new PointF();
        float[] pts = new float[6];
        Matrix pathsScale = new Matrix();

        // uniform scale that keeps the shape's aspect ratio
        float min = Math.min(this.rect.width() / 21600f, this.rect.height() / 21600f);
        // In shared units the shorter side comes out as 21600. A 432x216 rect gives min 0.01, r
        // 43200 and b 21600.
        float r = this.rect.width() / min;
        float b = this.rect.height() / min;
        float pathsScaleX = min;
        float pathsScaleY = min;

        float pathsTranslateX = this.rect.left;
        float pathsTranslateY = this.rect.top;

        // Both factors equal min. Translating after scaling keeps the offset in pixels: (x*min +
        // left, y*min + top).
        pathsScale.preScale(pathsScaleX, pathsScaleY);
        pathsScale.postTranslate(pathsTranslateX, pathsTranslateY);

        float adjustValue = this.adjustValues[0];

        // With the default 1350, f1 = 20250, the far inset edge before wrapAngle is applied.
        float f1 = 21600f - adjustValue;
        Path path;

        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[0] = true;
        // Throughout, x values pair with r and y values pair with b. textRect below keeps the same
        // pairing.
        pts[0] = wrapAngle(0f, r);
        pts[1] = wrapAngle(0f, b);
        android.support.v4.content.a.a(path, mCur, pts);
        pts[0] = wrapAngle(0f, r);
        pts[1] = wrapAngle(21600f, b);
        android.support.v4.content.a.a(path, mCur, pts, 2);
        pts[0] = wrapAngle(21600f, r);
        pts[1] = wrapAngle(0f, b);
        android.support.v4.content.a.c(path, mCur, pts, 2);
        pts[0] = wrapAngle(21600f, r);
        pts[1] = wrapAngle(0f, b);
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.close();
        path.transform(pathsScale);
        // Unlike paths 1 to 5, fillModes[0] is not set in this method.
        this.paths[0] = path;

        // inner rectangle
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[1] = true;
        // Inset corners before wrapping are (a,a), (a,f1), (f1,f1) and (f1,a), or 1350 to 20250
        // with the default.
        pts[0] = wrapAngle(adjustValue, r);
        pts[1] = wrapAngle(adjustValue, b);
        android.support.v4.content.a.a(path, mCur, pts);
        // fillModes[1] to fillModes[5] are set to -1 and left at that value when buildPaths
        // returns.
        this.fillModes[1] = -1;
        pts[0] = wrapAngle(adjustValue, r);
        pts[1] = wrapAngle(f1, b);
        pts[2] = wrapAngle(f1, r);
        pts[3] = wrapAngle(f1, b);
        pts[4] = wrapAngle(f1, r);
        pts[5] = wrapAngle(adjustValue, b);
        android.support.v4.content.a.a(path, mCur, pts, 6);
        path.close();
        path.transform(pathsScale);
        this.paths[1] = path;

        // topleft
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[2] = true;
        // Paths 2 to 5 are left open. Each joins a wrapped outer corner to its wrapped inset
        // corner.
        pts[0] = wrapAngle(0f, r);
        pts[1] = wrapAngle(0f, b);
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[2] = -1;
        pts[0] = wrapAngle(adjustValue, r);
        pts[1] = wrapAngle(adjustValue, b);
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[2] = path;

        // bottomleft
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[3] = true;
        pts[0] = wrapAngle(0f, r);
        pts[1] = wrapAngle(21600f, b);
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[3] = -1;
        pts[0] = wrapAngle(adjustValue, r);
        pts[1] = wrapAngle(f1, b);
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[3] = path;

        // bottomright
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[4] = true;
        pts[0] = wrapAngle(21600f, r);
        pts[1] = wrapAngle(21600f, b);
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[4] = -1;
        pts[0] = wrapAngle(f1, r);
        pts[1] = wrapAngle(f1, b);
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[4] = path;

        // topright
        path = new Path();
        mCur.set(0f, 0f);
        this.stroked[5] = true;
        pts[0] = wrapAngle(21600f, r);
        pts[1] = wrapAngle(0f, b);
        android.support.v4.content.a.a(path, mCur, pts);
        this.fillModes[5] = -1;
        pts[0] = wrapAngle(f1, r);
        pts[1] = wrapAngle(adjustValue, b);
        android.support.v4.content.a.a(path, mCur, pts, 2);
        path.transform(pathsScale);
        this.paths[5] = path;

        // Wraps the inset corners the same way as path 1, then applies the uniform scale and
        // offset by hand. The int cast truncates, so 23.5 becomes 23.
        this.textRect.set((int) (wrapAngle(adjustValue, r) * pathsScaleX + pathsTranslateX),
                (int) (wrapAngle(adjustValue, b) * pathsScaleY + pathsTranslateY),
                (int) (wrapAngle(f1, r) * pathsScaleX + pathsTranslateX), (int) (wrapAngle(f1, b) * pathsScaleY + pathsTranslateY));
    }
}
