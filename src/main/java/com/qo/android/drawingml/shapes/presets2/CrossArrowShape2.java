/*
 * Builds one closed twelve-point X-shaped outline: two bars laid along the box diagonals, with
 * thickness from the single adjust value scaled by the shorter side. Vertices are computed for the
 * upper-left arm and reflected as w - x and h - y to give the others, so the outline is symmetric
 * about both centre lines.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossArrowShape2 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 23520;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height(), w = rect.width();
        int min = Math.min(w, h);
        int hc = h / 2, wc = w / 2;

        float thickness = min * clampValue(0f, adjustValues[0], 51965f) / 100000f;

        float angle = atanAngle(w, h);
        float sin = sinScaled(1f, angle);
        float cos = cosScaled(1f, angle);
        float tan = tanScaled(1f, angle);

        // length of the diagonal and of a single arm along it
        float diagonal = distance3(w, h, 0f);
        // midX and midY lie length/2 along the diagonal from the top-left corner, where length is
        // the diagonal minus 51.965% of it; the same 51965 caps the adjust.
        float length = diagonal + 0f - 51965f * diagonal / 100000f;

        float midX = cos * length / 2f;
        float midY = length * sin / 2f;

        float armDx = sin * thickness / 2f;
        float armDy = thickness * cos / 2f;

        float xA = 0f + midX - armDx;
        float yA = midY + armDy;
        float xB = armDx + midX;
        float yB = midY + 0f - armDy;
        // yC and xL follow the diagonal's slope from B and A to the centre lines x = wc and y =
        // hc. Example for a 100×100 box with default adjust: thickness 23.52, A ≈ (15.70, 32.34),
        // B ≈ (32.34, 15.70), yC = xL ≈ 33.36.
        float yC = (wc - xB) * tan + yB;
        float xD = w - xB;
        float xE = w - xA;
        float dxF = (hc - yA) / tan;
        float xL = dxF + xA;
        float yG = h - yA;
        float yH = h - yB;

        textRect.set((int) xA, (int) yB, (int) xE, (int) yH);
        textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(xA, yA);
        pathBuilder.lineTo(xB, yB);
        pathBuilder.lineTo(wc, yC);
        pathBuilder.lineTo(xD, yB);
        pathBuilder.lineTo(xE, yA);
        pathBuilder.lineTo(0f + xE - dxF, hc);
        pathBuilder.lineTo(xE, yG);
        pathBuilder.lineTo(xD, yH);
        pathBuilder.lineTo(wc, h - yC);
        pathBuilder.lineTo(xB, yH);
        pathBuilder.lineTo(xA, yG);
        pathBuilder.lineTo(xL, hc);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

}
