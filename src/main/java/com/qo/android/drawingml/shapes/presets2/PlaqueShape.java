/*
 * Draws one stroked, filled closed outline: a rectangle whose four corners are rounded by quarter
 * arcs of radius ss_a, with a single notch on one edge pulled out to an adjustable tip point. The
 * first two adjust values place the tip relative to the centre and decide which edge carries the
 * notch. The third, scaled by the shorter side, sets the corner radius. Coordinates are built from
 * (0,0) and offset by rect.left and rect.top, and the text area is inset from the corners by a
 * fraction of that radius.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class PlaqueShape extends com.qo.android.drawingml.shapes.RatioGeometry {

    private PathBuilder pathBuilder;

    public PlaqueShape() {
        pathBuilder = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {

        int ss = rect.height();
        int ss2 = rect.width();
        int shortSide = Math.min(ss2, ss);
        int idx0 = 0;

        int hd2 = ss / 2;
        int wd2 = ss2 / 2;
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float dxPos = adj1 * ss2 / 100000.0F;
        float dyPos = ss * adj2 / 100000.0F;
        float xPos = wd2 + dxPos;
        float yPos = hd2 + dyPos;
        float dq = ss * dxPos / ss2;
        // positive when the tail leaves through the top or bottom edge
        float dz = (dyPos >= 0.0F ? dyPos : -dyPos) + 0.0F - (!(dq >= 0.0F) ? -dq : dq);
        // The notch base covers 7/12 to 10/12 of the side when the tip's offset on that axis is
        // positive, else 2/12 to 5/12.
        float xg1 = (dxPos > 0.0F ? 7.0F : 2.0F) * ss2 / 12.0F;
        float xg2 = (dxPos > 0.0F ? 10.0F : 5.0F) * ss2 / 12.0F;
        float yg1 = ss * (dyPos > 0.0F ? 7.0F : 2.0F) / 12.0F;
        float yg2 = (dyPos > 0.0F ? 10.0F : 5.0F) * ss / 12.0F;
        // Only one middle point becomes the tip: bottom or top when dz > 0, by the sign of dyPos,
        // otherwise right or left, by the sign of dxPos. With the defaults in a 1200 x 1000 box dz
        // ≈ 417 with dyPos > 0, so the bottom point moves to (350, 1125).
        float xl = dz > 0.0F ? 0.0F : dxPos > 0.0F ? 0.0F : xPos;
        float xt = dz > 0.0F ? dyPos > 0.0F ? xg1 : xPos : xg1;
        float xr = dz > 0.0F ? ss2 : dxPos > 0.0F ? xPos : ss2;
        float xb = dz > 0.0F ? !(dyPos > 0.0F) ? xg1 : xPos : xg1;
        float yl = dz > 0.0F ? yg1 : dxPos > 0.0F ? yg1 : yPos;
        float yt = dz > 0.0F ? dyPos > 0.0F ? 0.0F : yPos : 0.0F;
        float yr = dz > 0.0F ? yg1 : dxPos > 0.0F ? yPos : yg1;
        float yb = !(dz > 0.0F) ? ss : !(dyPos > 0.0F) ? ss : yPos;
        // Neither the radius nor the tip offsets are clamped; in the example box the default 16667
        // gives ss_a ≈ 166.7, rt ≈ 1033.3 and rb ≈ 833.3.
        float ss_a = shortSide * adj3 / 100000.0F;
        float rt = ss2 - ss_a;
        float rb = ss - ss_a;
        // The text inset is 29289/100000 of the radius, about 48.8 here, which gives a text area
        // of (48, 48)-(1151, 951) after int truncation.
        float il = 29289.0F * ss_a / 100000.0F;
        float ir = ss2 - il;
        float ib = ss - il;
        textRect.set((int) il, (int) il, (int) ir, (int) ib);
        textRect.offset(rect.left, rect.top);

        // Each corner arc starts where the previous straight run ends; this first one goes from
        // (0, ss_a) at 180 degrees through a quarter turn to (ss_a, 0) before the top edge.
        pathBuilder.moveTo(0.0F, ss_a);
        pathBuilder.arcTo(ss_a, ss_a, 10800000.0F, 5400000.0F);
        pathBuilder.lineTo(xg1, 0.0F);
        pathBuilder.lineTo(xt, yt);
        pathBuilder.lineTo(xg2, 0.0F);
        pathBuilder.lineTo(rt, 0.0F);
        pathBuilder.arcTo(ss_a, ss_a, 16200000.0F, 5400000.0F);
        pathBuilder.lineTo(ss2, yg1);
        pathBuilder.lineTo(xr, yr);
        pathBuilder.lineTo(ss2, yg2);
        pathBuilder.lineTo(ss2, rb);
        pathBuilder.arcTo(ss_a, ss_a, 0.0F, 5400000.0F);
        pathBuilder.lineTo(xg2, ss);
        pathBuilder.lineTo(xb, yb);
        pathBuilder.lineTo(xg1, ss);
        pathBuilder.lineTo(ss_a, ss);
        pathBuilder.arcTo(ss_a, ss_a, 5400000.0F, 5400000.0F);
        pathBuilder.lineTo(0.0F, yg2);
        pathBuilder.lineTo(xl, yl);
        pathBuilder.lineTo(0.0F, yg1);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[idx0] = path;
        stroked[idx0] = true;
        fillModes[idx0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int idx) {
        switch (idx) {
            default:
                throw new IndexOutOfBoundsException(Integer.toString(idx));
            case 0:
                return -20833;
            case 1:
                return 62500;
            case 2:
                return 16667;
        }
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }
}
