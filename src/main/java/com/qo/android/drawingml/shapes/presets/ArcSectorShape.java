/*
 * Builds one closed outline for this preset in a 21600 by 21600 unit space, then maps it onto rect
 * with a scale-then-translate matrix and derives textRect from the same units. buildPaths reads
 * the two adjust values and derives angle and sweep terms with the inherited angle helpers. It
 * packs those terms into a twelve-entry array that a single helper call turns into p, and stores
 * the result in paths[0]. rect, adjustValues, paths, stroked and textRect are inherited, so rect
 * and adjustValues must be set before buildPaths runs.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ArcSectorShape extends AngleAdjustedGeometry {
    public ArcSectorShape() {

    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final boolean isHalfTurnSnap() {
        return false;
    }

    /**
     * @see com.qo.android.drawingml.shapes.AngleAdjustedGeometry#buildPaths()
     */
    @Override
    protected final void buildPaths() {
        Path p;
        float[] k;

        final PointF point = new PointF();
        final Matrix m = new Matrix();
        final Rect r = rect;
        // Each unit spans width/21600 pixels. For a 216-pixel-wide rect, scaleX is 0.01, so unit
        // 10800 lands 108 pixels right of rect.left.
        final float scaleX = r.width() / 21600.0F;
        final float scaleY = r.height() / 21600.0F;
        final float left = r.left;
        final float top = r.top;
        // The matrix scales points first and adds rect's origin afterwards, so left and top are
        // not themselves scaled.
        m.preScale(scaleX, scaleY);
        m.postTranslate(left, top);

        final float startAngle = adjustValues[0];
        final float swingAngle = adjustValues[1];
        // Compute angles.
        final float symAngle = 0.0F - startAngle;
        final float endAngle = sumAngles(startAngle, 0.0F, 180.0F);
        final float quarterSum = sumAngles(startAngle, 0.0F, 90.0F);
        final float quarterSweep = quarterSum * 2.0F;
        final float reverseQuarterSum = sumAngles(startAngle, 90.0F, 0.0F);
        final float reverseQuarterSweep = reverseQuarterSum * 2.0F;
        float sweep;
        float wrappedSweep;
        float rewrappedSweep;
        // The sum of the absolute start angle picks which doubled quarter sum becomes sweep. The
        // 360 helper is then applied up to twice, and each result is kept only while sweep is
        // positive.
        if (sumAngles(Math.abs(startAngle), 0.0F, 90.0F) > 0.0F) {
            sweep = reverseQuarterSweep;
        } else {
            sweep = quarterSweep;
        }
        wrappedSweep = sumAngles(sweep, 0.0F, 360.0F);
        if (sweep > 0.0F) {
            sweep = wrappedSweep;
        }
        rewrappedSweep = sumAngles(sweep, 0.0F, 360.0F);
        if (sweep > 0.0F) {
            sweep = rewrappedSweep;
        }
        // negSweep fills the last array slot and mirrors sweep, which sits in slot 5.
        final float negSweep = 0.0F - sweep;
        // Get the bounds of the text rectangle.
        final float halfSwingOffset = swingAngle / 2.0F + 5400.0F;
        cosDegrees(halfSwingOffset, startAngle);
        sinDegrees(halfSwingOffset, startAngle);
        final float outerCos = cosDegrees(10800.0F, startAngle);
        final float outerSin = sinDegrees(10800.0F, startAngle);
        final float swingSin = sinDegrees(swingAngle, startAngle);
        // Adding 10800, half of 21600, turns the centre-relative trig results into positions
        // inside the unit square.
        final float outerX = outerCos + 10800.0F;
        final float outerY = outerSin + 10800.0F;
        final float swingY = swingSin + 10800.0F;
        // When reverseQuarterSum is positive, textLeft is outerX only if startAngle is positive
        // and quarterSum is not; otherwise it is 0. When reverseQuarterSum is not positive,
        // textLeft is outerX.
        final float leftCandidate = quarterSum > 0.0F ? 0.0F : outerX;
        final float leftChecked = startAngle > 0.0F ? leftCandidate : 0.0F;
        final float textLeft = reverseQuarterSum > 0.0F ? leftChecked : outerX;
        // The right edge mirrors the left about the centre, so a textLeft of 3000 gives a
        // textRight of 18600.
        final float textRight = 21600.0F - textLeft;
        // textTop is 0 unless reverseQuarterSum is positive. In that case it is 0 when startAngle
        // and quarterSum are both positive, swingY when only startAngle is positive, and outerY
        // when startAngle is not positive.
        float textTop = reverseQuarterSum > 0.0F ? startAngle > 0.0F ? quarterSum > 0.0F ? 0.0F : swingY : outerY : 0.0F;
        // textBottom is swingY unless reverseQuarterSum is positive. In that case it is outerY
        // when quarterSum is positive and the full 21600 height otherwise.
        float textBottom = reverseQuarterSum > 0.0F ? quarterSum > 0.0F ? outerY : 21600.0F : swingY;
        // Compute the path.
        p = new Path();
        // point starts at the origin and is handed to the helper together with p and k.
        point.set(0.0F, 0.0F);
        stroked[0] = true;

        // The slots are filled in pairs: two 10800 pairs around the swingAngle pair, then symAngle
        // with sweep, then endAngle with negSweep. The count of 12 passed next matches the array
        // length.
        k = new float[12];
        k[0] = 10800.0F;
        k[1] = 10800.0F;
        k[2] = swingAngle;
        k[3] = swingAngle;
        k[4] = symAngle;
        k[5] = sweep;
        k[6] = 10800.0F;
        k[7] = 10800.0F;
        k[8] = 10800.0F;
        k[9] = 10800.0F;
        k[10] = endAngle;
        k[11] = negSweep;
        android.support.v4.content.a.e(p, point, k, 12);

        // The path is closed and transformed while still in unit space, so textRect below has to
        // apply scaleX, scaleY, left and top by hand to stay aligned with it.
        p.close();
        p.transform(m);
        paths[0] = p;

        // Compute text rectangle.
        textRect.set((int) (textLeft * scaleX + left),
                (int) (textTop * scaleY + top),
                (int) (textRight * scaleX + left),
                (int) (textBottom * scaleY + top));
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
        // Index 0 seeds startAngle and index 1 seeds swingAngle in buildPaths. Any other index
        // throws, which matches getAdjustCount returning 2.
        switch (index) {
            case 0:
                return 11796480;

            case 1:
                return 5400;

            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

}
