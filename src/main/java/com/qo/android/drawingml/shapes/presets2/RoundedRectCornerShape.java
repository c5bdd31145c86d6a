/*
 * Builds a rectangle with all four corners rounded to the same radius, which one adjustment sets
 * as a fraction of the shorter side. A closed outline is filled without a stroke. The stroke is a
 * separate open path that traces only the left and right sides with their corners and drops the
 * straight top and bottom edges.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RoundedRectCornerShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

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
                return 16667;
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

        // The 50000 cap keeps adj1d at most half the shorter side, so adj1d never exceeds adj1m or
        // adj1mExpr2 and opposite arcs cannot overlap. Example for a 200 by 100 box with the
        // default 16667: r is 100, adj1d is 16.667, adj1m is 183.33 and adj1mExpr2 is 83.33.
        float adj1 = clampValue(0, adjustValues[(0)], 50000);
        float adj1d = (r * adj1) / 100000.0f;
        float adj1m = width - adj1d;
        float adj1mExpr2 = height - adj1d;
        // With adj1d of 16.667, oMd2 is about 4.88, so the text box is (4, 4, 195, 95) after
        // truncation.
        float oMd2 = (29289.0f * adj1d) / 100000.0f;
        textRect.set((int) oMd2, (int) oMd2, (int) (width - oMd2), (int) (height - oMd2));
        textRect.offset(rect.left, rect.top);

        // Clockwise from the left edge: each quarter arc starts where the previous straight edge
        // ends, rounding the top-left, top-right, bottom-right and then bottom-left corners before
        // the path closes.
        pathBuilder.moveTo(0, adj1d);
        pathBuilder.arcTo(adj1d, adj1d, 10800000f, 5400000f);
        pathBuilder.lineTo(adj1m, 0);
        pathBuilder.arcTo(adj1d, adj1d, 16200000f, 5400000f);
        pathBuilder.lineTo(
            width,
            adj1mExpr2
        );
        pathBuilder.arcTo(
            adj1d,
            adj1d,
            0f,
            5400000f
        );
        pathBuilder.lineTo(
            adj1d,
            height
        );
        pathBuilder.arcTo(
            adj1d,
            adj1d,
            5400000f,
            5400000f
        );
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // The stroke starts at the bottom-left corner and runs up the left side to the top-left
        // corner. The moveTo then jumps over the top edge to draw the right side down to the
        // bottom-right corner, and the path stays open, so the bottom edge is skipped too.
        pathBuilder.moveTo(
            adj1d,
            height
        );
        pathBuilder.arcTo(
            adj1d,
            adj1d,
            5400000f,
            5400000f
        );
        pathBuilder.lineTo(0, adj1d);
        pathBuilder.arcTo(adj1d, adj1d, 10800000f, 5400000f);
        pathBuilder.moveTo(adj1m, 0);
        pathBuilder.arcTo(adj1d, adj1d, 16200000f, 5400000f);
        pathBuilder.lineTo(
            width,
            adj1mExpr2
        );
        pathBuilder.arcTo(
            adj1d,
            adj1d,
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
