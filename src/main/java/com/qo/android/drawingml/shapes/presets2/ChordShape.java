/*
 * Builds one stroked, filled closed outline that runs from an adjustable point out to the ellipse
 * inscribed in rect, around most of that ellipse as an arc, and back to the point. buildPaths
 * reads the two unclamped adjust values, fills textRect and paths[0] from the pathBuilder made in
 * the constructor, and works from (0,0) before offsetting by rect.left and rect.top. Angles use
 * the DrawingML unit of 60000 per degree, so 21600000 is a full turn.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class ChordShape extends com.qo.android.drawingml.shapes.RatioGeometry {

    private PathBuilder pathBuilder;

    public ChordShape() {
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
        // Adjust values are 100000ths of the side, measured from the centre; with the defaults in
        // a 1200-wide, 1000-tall box x1 = -20833*1200/100000 ≈ -250 and y1 = 625, so the point
        // lands at (350, 1125), below the box.
        float x1 = adj1 * ss2 / 100000f;
        float y1 = adj2 * ss / 100000f;
        float xPos = wd2 + x1;
        float yPos = hd2 + y1;
        // Multiplying x1 by the height and y1 by the width puts both offsets on the same scale
        // before the angle is taken, so the box's aspect does not skew the direction.
        float stAng = atanAngle(ss * x1, ss2 * y1);
        // The arc leaves a gap of 660000 units on each side of the point's direction; the line
        // from the point meets the ellipse at one end of that gap, and the close runs back from
        // the other.
        float stAng1 = stAng + 660000.0F;
        float enAng = stAng + 0.0F - 660000.0F;
        float dx2 = cos(wd2, stAng1);
        float dy2 = sin(hd2, stAng1);
        float x2 = wd2 + dx2;
        float y2 = hd2 + dy2;
        float dx1 = cos(wd2, enAng);
        float dy1 = sin(hd2, enAng);
        float stAng2 = atanAngle(dx2, dy2);
        float swAng0 = atanAngle(dx1, dy1) + 0.0F - stAng2;
        // keep the sweep positive by adding a full turn
        float swAng = !(swAng0 > 0.0F) ? 21600000.0F + swAng0 : swAng0;
        // textRect spans the ellipse offsets at angle 2700000 mirrored about the centre, so it
        // stays centred whatever the adjust values.
        float edx = 2700000.0F;
        float dx3 = cos(wd2, edx);
        float dy3 = sin(hd2, edx);
        textRect.set((int) (wd2 - dx3), (int) (hd2 - dy3), (int) (dx3 + wd2), (int) (dy3 + hd2));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(xPos, yPos);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.arcTo(wd2, hd2, stAng2, swAng);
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
