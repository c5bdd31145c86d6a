/*
 * Draws an ellipse ringed by six flat-topped teeth centred at 30, 90, 150, 210, 270 and 330
 * degrees, as one closed stroked path; two adjust values set tooth height and tip width.
 * buildPaths shrinks the ellipse by the tooth height and works out the 330- and 270-degree teeth
 * point by point. The other four teeth come from reflecting those coordinates across the box's
 * centre lines. It then writes the text box and the single path slot.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/** An ellipse with six teeth spaced 60 degrees apart around its edge. */
public final class CurvedRibbonShape
        extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getAdjustCount() {
        return 2;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        // Index 0 sets the tooth height and index 1 the tooth's tip width, both in 100000ths of
        // the box's shorter side.
        switch (index) {
            case 0:
                return 15000;
            case 1:
                return 3526;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int size = Math.min(width, height);
        int cy = height / 2;
        int cx = width / 2;
        
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        
        // Clamping caps the tooth height at a fifth of the shorter side. Example, a 1000 by 600
        // box with defaults: size 600, dx = 15000 * 600 / 100000 = 90, dx1 = 3526 * 600 / 100000 =
        // 21.156.
        float a1 = clampValue(0, adj1, 20000);
        float a2 = clampValue(0, adj2, 5358);
        float dx = a1 * size / 100000f;
        float dx1 = size * a2 / 100000f;
        // The radii leave room for a tooth of height dx on every side; continuing the example, rx
        // = 500 - 90 = 410 and ry = 300 - 90 = 210.
        float ry = cy - dx;
        float rx = cx - dx;
        // Half the angular width of a tooth, measured on the smaller radius; angles are in 60000ths of a degree
        float halfToothAngle = atanAngle(0f + rx - ry > 0 ? ry : rx, dx / 2f + dx1 / 2f);
        // A1 and D1 are the base points of the 330-degree tooth, half a tooth width either side of
        // its centre; 1.98E07 is 330 degrees in these units.
        float angleA1 = 1.98E07F - halfToothAngle;
        float angleD1 = 1.98E07F + halfToothAngle;
        // Turns the direction into the ellipse's own angle; rx*ry over distance3 of (ry cos, rx
        // sin) is the ellipse's polar radius there, so the point lands on the ellipse.
        float arcAngleA1 = atanAngle(cosScaled(rx, angleA1), sinScaled(ry, angleA1));
        float radiusA1 = rx * ry / distance3(cosScaled(ry, arcAngleA1), sinScaled(rx, arcAngleA1), 0);
        float xA1 = cosScaled(radiusA1, arcAngleA1) + cx;
        float yA1 = sinScaled(radiusA1, arcAngleA1) + cy;
        float arcAngleD1 = atanAngle(cosScaled(rx, angleD1), sinScaled(ry, angleD1));
        float radiusD1 = rx * ry / distance3(cosScaled(ry, arcAngleD1), sinScaled(rx, arcAngleD1), 0);
        float xD1 = cosScaled(radiusD1, arcAngleD1) + cx;
        float yD1 = sinScaled(radiusD1, arcAngleD1) + cy;
        float deltaX = 0f + xA1 - xD1;
        float deltaY = 0f + yA1 - yD1;
        distance3(deltaX, deltaY, 0);
        // The corner offsets follow the direction of the base chord between D1 and A1. B1 and C1
        // move from A1 and D1 by dx1 along that chord and by dx across it, giving the tooth's
        // outer corners.
        float toothAngle = atanAngle(deltaY, deltaX);
        float flatSin = sinScaled(dx1, toothAngle);
        float flatCos = cosScaled(dx1, toothAngle);
        float heightSin = sinScaled(dx, toothAngle);
        float heightCos = cosScaled(dx, toothAngle);
        float yC1 = yD1 + flatCos + heightSin;
        float xC1 = xD1 + flatSin + 0f - heightCos;
        float yB1 = 0f + yA1 - flatCos + heightSin;
        float xB1 = 0f + xA1 - flatSin + 0f - heightCos;
        // The top tooth is symmetric about the vertical centre line, so D2 is A2 mirrored in x.
        // Its tip corners sit dx1 in from those points and dx above them.
        float angleA2 = 1.62E07F + halfToothAngle;
        float arcAngleA2 = atanAngle(cosScaled(rx, angleA2), sinScaled(ry, angleA2));
        float radiusA2 = rx * ry / distance3(cosScaled(ry, arcAngleA2), sinScaled(rx, arcAngleA2), 0);
        float offsetXA2 = cosScaled(radiusA2, arcAngleA2);
        float offsetYA2 = sinScaled(radiusA2, arcAngleA2);
        float xA2 = cx + offsetXA2;
        float yA2 = cy + offsetYA2;
        float xD2 = cx - offsetXA2;
        float xC2 = 0f + xA2 - dx1;
        float xB2 = dx1 + xD2;
        float yC2 = 0f + yA2 - dx;
        // swing1 spans a gap next to the top or bottom tooth; swing2 below spans the gaps that
        // cross the right and left sides.
        float swing1 = arcAngleA1 + 0f - arcAngleA2;
        float angleA3 = 1.8E06F - halfToothAngle;
        float angleD3 = 1.8E06F + halfToothAngle;
        float arcAngleA3 = atanAngle(cosScaled(rx, angleA3), sinScaled(ry, angleA3));
        // The teeth at 30 and 90 degrees reuse the upper teeth's y values as height minus y. Those
        // at 150 and 210 reuse x values as width minus x.
        float yD3 = height - yD1;
        float arcAngleD3 = atanAngle(cosScaled(rx, angleD3), sinScaled(ry, angleD3));
        float yA3 = height - yA1;
        float yB3 = height - yB1;
        float yC3 = height - yC1;
        float swing2 = arcAngleA3 + 0f - arcAngleD1;
        float angleA4 = 5.4E06F + halfToothAngle;
        float arcAngleA4 = atanAngle(cosScaled(rx, angleA4), sinScaled(ry, angleA4));
        float yA4 = height - yA2;
        float yC4 = height - yC2;
        float angleA5 = 9E06F + halfToothAngle;
        float arcAngleA5 = atanAngle(cosScaled(rx, angleA5), sinScaled(ry, angleA5));
        float xD5 = width - xD1;
        float xC5 = width - xC1;
        float xB5 = width - xB1;
        float angleA6 = halfToothAngle + 1.26E07F;
        float arcAngleA6 = atanAngle(cosScaled(rx, angleA6), sinScaled(ry, angleA6));
        float xA6 = width - xA1;
        float xB6 = width - xB1;
        float xC6 = width - xC1;
        
        // The text box spans from the 210-degree tooth's base x to the 330-degree tooth's, and
        // from the upper teeth's base y to the lower ones'.
        textRect.set((int) xA6, (int) yA1, (int) xA1, (int) yA3);
        textRect.offset(rect.left, rect.top);

        // Starting at the 330-degree tooth, the outline alternates three straight edges over a
        // tooth with an elliptical arc to the next tooth, six times. The arcs across the right and
        // left sides use swing2, the other four swing1.
        pathBuilder.moveTo(xA1, yA1);
        pathBuilder.lineTo(xB1, yB1);
        pathBuilder.lineTo(xC1, yC1);
        pathBuilder.lineTo(xD1, yD1);
        pathBuilder.arcTo(rx, ry, arcAngleD1, swing2);
        pathBuilder.lineTo(xC1, yC3);
        pathBuilder.lineTo(xB1, yB3);
        pathBuilder.lineTo(xA1, yA3);
        pathBuilder.arcTo(rx, ry, arcAngleD3, swing1);
        pathBuilder.lineTo(xC2, yC4);
        pathBuilder.lineTo(xB2, yC4);
        pathBuilder.lineTo(xD2, yA4);
        pathBuilder.arcTo(rx, ry, arcAngleA4, swing1);
        pathBuilder.lineTo(xB5, yB3);
        pathBuilder.lineTo(xC5, yC3);
        pathBuilder.lineTo(xD5, yD3);
        pathBuilder.arcTo(rx, ry, arcAngleA5, swing2);
        pathBuilder.lineTo(xC6, yC1);
        pathBuilder.lineTo(xB6, yB1);
        pathBuilder.lineTo(xA6, yA1);
        pathBuilder.arcTo(rx, ry, arcAngleA6, swing1);
        pathBuilder.lineTo(xB2, yC2);
        pathBuilder.lineTo(xC2, yC2);
        pathBuilder.lineTo(xA2, yA2);
        pathBuilder.arcTo(rx, ry, arcAngleA2, swing1);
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
