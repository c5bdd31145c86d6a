/*
 * Draws one stroked path with two contours: the outline of a large ellipse over the box's upper
 * half joined by two straight lines to a small ellipse at the bottom edge, and an inset elliptical
 * hole in the large ellipse. The join points are set by one angle, angle1, used mirrored on both
 * sides.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A large upper arc joined to a small lower arc, with an elliptical hole
 * in the upper part.
 */
public final class MoonShape
        extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getAdjustCount() {
        return 0;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int size = Math.min(width, height);
        // Because cy is a quarter of the height, the ellipse centred at (cx, cy) with radii cx and
        // cy fills the top half. The small ellipse has radii a quarter of these and is centred ry2
        // above the bottom edge.
        int cy = height / 4;
        int cx = width / 2;
        // This is integer division before conversion, so a size of 250 gives 12, not 12.5.
        float dx1 = size / 20;
        float rx1 = cx - dx1;
        float ry1 = cy - dx1;

        // Angles are in 60000ths of a degree
        float angle1 = atanAngle(cosScaled(cx, 480000.0F), sinScaled(cy, 480000.0F));
        float angle2 = 2.0F * angle1;
        // The big arc starts at angle3, the mirror of angle1 across the vertical axis, and sweeps
        // 180 degrees plus 2*angle1 to end at angle1. The small arc then sweeps 180 degrees minus
        // 2*angle1 back to its own mirrored point.
        float angle3 = 1.08E07F - angle1;
        float angle4 = 1.08E07F + angle2;
        float angle5 = 1.08E07F - angle2;

        float rx2 = cx / 4;
        float ry2 = cy / 4;
        // The start points use the ellipse's polar radius, rx*ry over distance3 of (ry cos, rx
        // sin), so they lie on each ellipse.
        float outerRadius = cx * cy / distance3(cosScaled(cy, angle3), sinScaled(cx, angle3), 0);
        float outerX = cosScaled(outerRadius, angle3);
        float outerY = sinScaled(outerRadius, angle3);
        float innerRadius = rx2 * ry2 / distance3(cosScaled(ry2, angle1), sinScaled(rx2, angle1), 0);
        float innerX = cosScaled(innerRadius, angle1);
        float innerY = sinScaled(innerRadius, angle1);
        
        textRect.set(0, 0, width, height);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(outerX + cx, outerY + cy);
        pathBuilder.arcTo(cx, cy, angle3, angle4);
        pathBuilder.lineTo(innerX + cx, innerY + (height - ry2));
        pathBuilder.arcTo(rx2, ry2, angle1, angle5);
        pathBuilder.close();

        // The hole is the top ellipse inset by dx1, started at its leftmost point and swept -360
        // degrees, against the outer contour's direction.
        pathBuilder.moveTo(cx - rx1, cy);
        pathBuilder.arcTo(rx1, ry1, 1.08E07F, -2.16E07F);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    protected boolean hasHandles() {
        return false;
    }

    @Override
    public int getPathCount() {
        return 1;
    }
}
