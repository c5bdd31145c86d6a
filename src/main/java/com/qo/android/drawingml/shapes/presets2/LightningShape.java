/*
 * Draws one stroked, filled closed outline that follows the rectangle's edges and pulls a single
 * notch out to a tip point set by two unclamped adjust values measured from the centre. buildPaths
 * picks which edge carries the notch, places the notch's base on that edge, and leaves the middle
 * points of the other three edges on their edges, so those notches collapse. Coordinates are built
 * from (0,0) and offset by rect.left and rect.top, and the text area is the whole box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class LightningShape extends com.qo.android.drawingml.shapes.RatioGeometry {

    private PathBuilder pathBuilder;

    public LightningShape() {
        pathBuilder = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {

        int ss = rect.height();
        int ss2 = rect.width();
        Math.min(ss2, ss);
        int idx0 = 0;

        int hd2 = ss / 2;
        int wd2 = ss2 / 2;
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        // Adjust values are 100000ths of the width and height, so the defaults -20833 and 62500
        // put the tip about 21% of the width left of centre and 62.5% of the height below it,
        // outside the box.
        float dxPos = adj1 * ss2 / 100000.0F;
        float dyPos = ss * adj2 / 100000.0F;
        float xPos = wd2 + dxPos;
        float yPos = hd2 + dyPos;
        float dq = ss * dxPos / ss2;
        // positive when the tail leaves through the top or bottom edge
        float dz = (dyPos >= 0.0F ? dyPos : -dyPos) + 0.0F - (!(dq >= 0.0F) ? -dq : dq);
        // The notch base spans 7/12 to 10/12 of the side when the tip's offset on that axis is
        // positive and 2/12 to 5/12 otherwise; for a 1200-wide box with negative dxPos that is x =
        // 200 to 500.
        float xg1 = (dxPos > 0.0F ? 7.0F : 2.0F) * ss2 / 12.0F;
        float xg2 = (dxPos > 0.0F ? 10.0F : 5.0F) * ss2 / 12.0F;
        float yg1 = ss * (dyPos > 0.0F ? 7.0F : 2.0F) / 12.0F;
        float yg2 = (dyPos > 0.0F ? 10.0F : 5.0F) * ss / 12.0F;
        // Exactly one middle point becomes the tip: bottom or top when dz > 0, by the sign of
        // dyPos, otherwise right or left, by the sign of dxPos. With the defaults in a 1200 x 1000
        // box dq ≈ -208 and dz ≈ 625 - 208 = 417 with dyPos > 0, so only the bottom point moves,
        // to (350, 1125).
        float xl = dz > 0.0F ? 0.0F : dxPos > 0.0F ? 0.0F : xPos;
        float xt = dz > 0.0F ? dyPos > 0.0F ? xg1 : xPos : xg1;
        float xr = dz > 0.0F ? ss2 : dxPos > 0.0F ? xPos : ss2;
        float xb = dz > 0.0F ? !(dyPos > 0.0F) ? xg1 : xPos : xg1;
        float yl = dz > 0.0F ? yg1 : dxPos > 0.0F ? yg1 : yPos;
        float yt = dz > 0.0F ? dyPos > 0.0F ? 0.0F : yPos : 0.0F;
        float yr = dz > 0.0F ? yg1 : dxPos > 0.0F ? yPos : yg1;
        float yb = !(dz > 0.0F) ? ss : !(dyPos > 0.0F) ? ss : yPos;
        textRect.set(0, 0, ss2, ss);
        textRect.offset(rect.left, rect.top);

        // The outline runs from the top-left corner round to the right, and on each edge it visits
        // the near notch base, the middle point and the far base before the next corner.
        pathBuilder.moveTo(0.0F, 0.0F);
        pathBuilder.lineTo(xg1, 0.0F);
        pathBuilder.lineTo(xt, yt);
        pathBuilder.lineTo(xg2, 0.0F);
        pathBuilder.lineTo(ss2, 0.0F);
        pathBuilder.lineTo(ss2, yg1);
        pathBuilder.lineTo(xr, yr);
        pathBuilder.lineTo(ss2, yg2);
        pathBuilder.lineTo(ss2, ss);
        pathBuilder.lineTo(xg2, ss);
        pathBuilder.lineTo(xb, yb);
        pathBuilder.lineTo(xg1, ss);
        pathBuilder.lineTo(0.0F, ss);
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
        return 2;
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
