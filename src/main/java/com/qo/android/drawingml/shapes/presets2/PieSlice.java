/*
 * Draws one filled, stroked shape: an ellipse inscribed in the box, traced from its bottom point
 * through three quarter sweeps and one half-quarter sweep. Straight edges to the right border and
 * the bottom-right corner then close it. The text area is a rect centred on the ellipse centre,
 * with half-extents from cosScaled and sinScaled at SAngle.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PieSlice extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        // Both halves use int division, so an odd width or height loses half a unit.
        int half = h / 2;
        int halfw = w / 2;

        float SAngle = 2700000f;

        float cosOffset = cosScaled(halfw, SAngle);
        float sinOffset = sinScaled(half, SAngle);
        float YY = sinOffset + half;
        atanAngle(w, h);

        // The text rect spans halfw ± cosOffset horizontally and half ± sinOffset vertically, each
        // truncated to an int.
        int XX1 = (int) (halfw - cosOffset);
        int XX2 = (int) (cosOffset + halfw);
        int YY1 = (int) (half - sinOffset);
        int YY2 = (int) YY;

        this.textRect.set(XX1, YY1, XX2, YY2);
        this.textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(halfw, h);

        // Three sweeps of 5400000 starting at 5400000, 10800000 and 16200000, then one from 0
        // sweeping 2700000, half as far.
        pathBuilder.arcTo(halfw, half, 5400000f, 5400000f);
        pathBuilder.arcTo(halfw, half, 10800000f, 5400000f);
        pathBuilder.arcTo(halfw, half, 16200000f, 5400000f);

        pathBuilder.arcTo(halfw, half, 0f, 2700000f);

        // YY is the same half + sinOffset that sets the text rect's bottom edge.
        pathBuilder.lineTo(w, YY);
        pathBuilder.lineTo(w, h);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

}
