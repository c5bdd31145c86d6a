/*
 * Builds one closed outline from two arcs: a 180° arc of the ellipse filling the box, starting at
 * the bottom-right corner, followed by an arc of a second ellipse whose radii and centre come from
 * the single thickness adjust. The text box sits between the inset and thicknessX.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PieWedgeShape2 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 50000;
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
        int hc = h / 2;

        // The 87500 cap keeps innerSize at least 12.5% of min, so the divisions by innerSize below
        // stay finite for a non-empty box.
        float thickness = clampValue(0f, adjustValues[0], 87500f) * min / 100000f;
        float thicknessX = w * thickness / min;
        float innerSize = min - thickness;
        float inset = 9598f * thickness / 32768f;
        float insetSize = min - inset;
        // The square root is truncated to an int before scaling. Example 100×100 with default
        // 50000: thickness 50, inset ≈ 14.65, root ≈ 52.10 → 52, textHalfHeight 26.
        float textHalfHeight = (float) (int) Math.sqrt(min * min + 0f - insetSize * insetSize) * hc / min;
        float innerRadiusX = ((min * min / innerSize * 2f + 0f - thickness * thickness / innerSize + 0f - thickness)
                * w / min + 0f - thicknessX) / 2f;
        // Continuing the example: innerRadiusX = (400 - 50 - 50 - 50)/2 = 125 and innerRadiusY =
        // ((400 - 50)/2 - 50)·0.5 = 62.5.
        float innerRadiusY = ((min * min / innerSize * 2f + 0f - thickness * thickness / innerSize) / 2f + 0f
                - thickness) * hc / min;
        // horizontal offset of the inner arc's centre
        float centerX = -(((min * min / innerSize * 2f + 0f - thickness * thickness / innerSize + 0f - thickness)
                * w / min + 0f - thicknessX) / 2f + thicknessX - w);
        // centerX reduces to w - thicknessX - innerRadiusX, -75 in the example; the start and
        // sweep take the angles toward it, each rotated by -90°.
        float startAngle = atanAngle(centerX, -hc) + 0f - 5400000f;
        float sweepAngle = atanAngle(centerX, hc) + 0f - 5400000f + 0f - 10800000f + 0f - startAngle;

        textRect.set((int) (w * inset / min), (int) (hc - textHalfHeight), (int) thicknessX,
                (int) (textHalfHeight + hc));
        textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(w, h);
        pathBuilder.arcTo(w, hc, 5400000f, 10800000f);
        // The inner arc uses the radii innerRadiusX and innerRadiusY. Its start and sweep come from the angles
        // toward (centerX, -hc) and (centerX, hc).
        pathBuilder.arcTo(innerRadiusX, innerRadiusY, startAngle, sweepAngle);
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
