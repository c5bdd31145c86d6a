/*
 * Draws a sheet with its bottom-right corner folded, as three paths. The first is an unstroked
 * body with the corner cut off, the second an unstroked fold triangle with its own fill mode, and
 * the third one stroked open outline tracing both. The adjust value sets the fold size from the
 * shorter side; getPathCount must stay 3 to match the slots buildPaths fills.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/** A rectangle whose bottom-right corner is folded over. */
public final class FoldedCornerShape
        extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getAdjustCount() {
        return 1;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 16667;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int size = Math.min(width, height);
        // Clamping keeps the fold at most half the shorter side. Example, a 600 by 300 box with
        // the default 16667: dx1 = 50.001, dx2 = 10.0002, x1 = 549.999, y1 = 249.999.
        float a = clampValue(0, adjustValues[0], 50000);
        float dx1 = a * size / 100000f;
        float dx2 = dx1 / 5f;
        float x1 = width - dx1;
        float x2 = x1 + dx2;
        float y1 = height - dx1;
        float y2 = y1 + dx2;
        // The text box stops above the band taken by the fold.
        textRect.set(0, 0, width, (int) (height - dx1));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(width, 0);
        pathBuilder.lineTo(width, height - dx1);
        pathBuilder.lineTo(width - dx1, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // The fold shares the body's cut edge, and its third corner (x2, y2) lies on the body's
        // side of that cut, so the triangle overlaps the body.
        pathBuilder.moveTo(x1, height);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(width, y1);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 4;

        // Left open on purpose: the cut edge is drawn once mid-run, and the run ends at (width,
        // y1), where that edge began, so every edge is stroked exactly once.
        pathBuilder.moveTo(x1, height);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(width, y1);
        pathBuilder.lineTo(x1, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.lineTo(0, 0);
        pathBuilder.lineTo(width, 0);
        pathBuilder.lineTo(width, y1);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }

    @Override
    public int getPathCount() {
        return 3;
    }

    @Override
    protected boolean hasHandles() {
        return false;
    }
}
