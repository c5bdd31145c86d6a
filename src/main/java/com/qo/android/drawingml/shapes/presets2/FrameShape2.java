package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

/**
 * Beveled frame drawn as six paths: the inner face, four side bevels, then one stroke-only
 * outline.
 */
public final class FrameShape2 extends com.qo.android.drawingml.shapes.RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getPathCount() {
        return 6;
    }

    @Override
    protected void buildPaths() {

        int h = rect.height();
        int w = rect.width();

        int min = Math.min(w, h);

        float adj = adjustValues[0];

        // Limited to 0..50000, so the border is at most half the shorter side; at 50000 the inner
        // face shrinks to zero along that side.
        adj = clampValue(0f, adj, 50000f);

        // Border thickness is min * adj / 100000 on every side. The default on 200 × 100 gives
        // 12.5, so the inner face spans (12.5, 12.5) to (187.5, 87.5).
        float x3 = min * adj / 100000f;
        float y3 = min * adj / 100000f;
        float x4 = w - min * adj / 100000f;
        float y4 = h - min * adj / 100000f;

        // The casts truncate, so the text box edges can sit up to one pixel left of or above the
        // face's edges.
        textRect.set((int) x3, (int) y3, (int) x4, (int) y4);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(x3, y3);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.lineTo(x4, y4);
        pathBuilder.lineTo(x3, y4);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        // The filled paths carry no stroke; every edge comes from path 5, so none is stroked
        // twice.
        stroked[0] = false;
        fillModes[0] = 0;

        // Each bevel is a quadrilateral between an outer edge and the matching inner edge, with
        // its own fill mode value.
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(w, 0);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 2;

        pathBuilder.moveTo(0, h);
        pathBuilder.lineTo(x3, y4);
        pathBuilder.lineTo(x4, y4);
        pathBuilder.lineTo(w, h);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = false;
        fillModes[2] = 4;

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.lineTo(x3, y4);
        pathBuilder.lineTo(0, h);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[3] = path;
        stroked[3] = false;
        fillModes[3] = 1;

        pathBuilder.moveTo(w, 0);
        pathBuilder.lineTo(w, h);
        pathBuilder.lineTo(x4, y4);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[4] = path;
        stroked[4] = false;
        fillModes[4] = 3;

        // Outer rectangle, inner rectangle, then four open diagonals, each joining an outer corner
        // to its inner corner.
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(w, 0);
        pathBuilder.lineTo(w, h);
        pathBuilder.lineTo(0, h);
        pathBuilder.close();

        pathBuilder.moveTo(x3, y3);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.lineTo(x4, y4);
        pathBuilder.lineTo(x3, y4);
        pathBuilder.close();

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(x3, y3);

        pathBuilder.moveTo(0, h);
        pathBuilder.lineTo(x3, y4);

        pathBuilder.moveTo(w, 0);
        pathBuilder.lineTo(x4, y3);

        pathBuilder.moveTo(w, h);
        pathBuilder.lineTo(x4, y4);

        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[5] = path;
        stroked[5] = true;
        fillModes[5] = -1;
    }

    @Override
    protected boolean hasHandles() {
        return false;
    }

    @Override
    protected int getDefaultAdjust(int i) {
        switch (i) {
            case 0:
                return 12500;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }

    @Override
    public int getAdjustCount() {
        return 1;
    }
}
