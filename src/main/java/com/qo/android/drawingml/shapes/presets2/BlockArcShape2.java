/*
 * Builds a frame whose left and right sides are bracket-like curves. Each side runs vertically
 * adj1v in from its edge, bulges out to the box edge at mid-height through two opposed quarter
 * arcs, and meets the top and bottom through rounded corners. The single adjustment, clamped to
 * 0..25000, sets every arc radius as a fraction of the shorter side. buildPaths first emits a
 * closed, unstroked fill outline, then reuses the same builder for an open stroke outline that
 * leaves out the straight top and bottom edges. Both paths are built at the origin and shifted by
 * rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class BlockArcShape2 extends RatioGeometry {

    /**
     * Shared by both outlines built in buildPaths; each build() result is stored before the next
     * moveTo begins the following path.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Must agree with getDefaultAdjust, which only answers for index 0.
     */
    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 8333;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();

        int r = Math.min(width, height);

        // Vertical centre, taken from the height alone, where both side bulges touch the box edge;
        // integer division drops half a pixel on odd heights.
        int cxr = height / 2;

        // Worked example for a 200 by 100 box with the default 8333: r is 100, adj1v is 8.333,
        // adj1h is 16.666, xR3 is 183.33, xR1 is 191.67 and yB2 is 91.67.
        float adj1 = clampValue(0, adjustValues[(0)], 25000);
        float adj1v = (r * adj1) / 100000.0f;
        float adj1h = (r * adj1) / 50000.0f;
        float xR3 = width - adj1h;
        float xR1 = width - adj1v;
        float yB2 = height - adj1v;
        // oMd2 and intr inset the text box; with adj1v of 8.333, oMd2 is about 2.44 and intr about
        // 10.77, giving a text box of (10, 10, 189, 97) before the offset, since each edge is
        // truncated to int.
        float oMd2 = (29289.0f * adj1v) / 100000.0f;
        float intr = adj1v + oMd2;
        textRect.set((int) intr, (int) intr, (int) (width - intr), (int) (height - oMd2));
        textRect.offset(rect.left, rect.top);

        // Arcs continue from the current point; a sweep of 5400000 is a quarter of the full turn
        // 21600000, and a negative sweep runs back the other way, which is what turns each side
        // outward at mid-height.
        pathBuilder.moveTo(adj1h, height);
        pathBuilder.arcTo(adj1v, adj1v, 5400000f, 5400000f);
        pathBuilder.lineTo(
            adj1v,
            cxr + adj1v
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            0f,
            -5400000f
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            5400000f,
            -5400000f
        );
        pathBuilder.lineTo(
            adj1v,
            adj1v
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            10800000f,
            5400000f
        );
        pathBuilder.lineTo(
            xR3,
            0
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            16200000f,
            5400000f
        );
        pathBuilder.lineTo(
            xR1,
            cxr - adj1v
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            10800000f,
            -5400000f
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            16200000f,
            -5400000f
        );
        pathBuilder.lineTo(
            xR1,
            yB2
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            0f,
            5400000f
        );
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // The stroke outline repeats the fill outline but is never closed, and a moveTo replaces
        // the lineTo along the top, so neither straight edge between the brackets is drawn.
        pathBuilder.moveTo(adj1h, height);
        pathBuilder.arcTo(adj1v, adj1v, 5400000f, 5400000f);
        pathBuilder.lineTo(
            adj1v,
            cxr + adj1v
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            0f,
            -5400000f
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            5400000f,
            -5400000f
        );
        pathBuilder.lineTo(
            adj1v,
            adj1v
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            10800000f,
            5400000f
        );
        pathBuilder.moveTo(
            xR3,
            0
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            16200000f,
            5400000f
        );
        pathBuilder.lineTo(
            xR1,
            cxr - adj1v
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            10800000f,
            -5400000f
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            16200000f,
            -5400000f
        );
        pathBuilder.lineTo(
            xR1,
            yB2
        );
        pathBuilder.arcTo(
            adj1v,
            adj1v,
            0f,
            5400000f
        );
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }
}
