package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class UpArrowShape extends com.qo.android.drawingml.shapes.RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getPathCount() {
        return 1;
    }

    @Override
    protected void buildPaths() {

        int h = rect.height();
        int w = rect.width();
        int m = Math.min(w, h);

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];

        // Each adjust is limited to 0..50000 before use. All distances scale by the shorter side
        // m, so the arrow keeps its proportions in wide boxes.
        float a1 = clampValue(0f, adj1, 50000f);
        float a2 = clampValue(0f, adj2, 50000f);
        float a3 = clampValue(0f, adj3, 50000f);

        // On 200 × 100 with defaults (m = 100): x2 = 175, x3 = 150, x4 = 162.5, x6 = 187.5, y1 =
        // 75, y2 = 25. That gives a bar along the bottom and a shaft rising near the right edge to
        // a tip at (175, 0).
        float x1 = 0;
        float x2 = (w - a2 * m / 100000f);
        float x3 = (w - a2 * m / 50000f);
        float x4 = (x2 - a1 * m / 200000f);
        float x5 = (w);
        float x6 = (a1 * m / 200000f + x2);
        float x7 = x6;

        float y1 = h - m * a1 / 100000f;
        float y2 = m * a3 / 100000f;
        float y3 = 0;
        float y4 = y2;
        float y6 = h;
        float y7 = h;

        // Text sits in the bottom bar, from y1 to the bottom and from the left edge to the shaft's
        // right side x7.
        textRect.set(0, (int) y1, (int) x7, h);
        textRect.offset(rect.left, rect.top);


        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x4, y1);
        pathBuilder.lineTo(x4, y2);
        pathBuilder.lineTo(x3, y4);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(x5, y4);
        pathBuilder.lineTo(x6, y2);
        pathBuilder.lineTo(x6, y7);
        pathBuilder.lineTo(x1, y6);
        // Closed and given fill mode 0, unlike the open step shapes.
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
    protected int getDefaultAdjust(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
                return 25000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }

    @Override
    public int getAdjustCount() {
        return 3;
    }
}
