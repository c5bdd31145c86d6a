/*
 * Builds a diamond whose vertices sit at the midpoints of the bounding box's edges, crossed by a
 * horizontal line joining its left and right points. The work is split into three paths: the
 * diamond, filled and not stroked; the horizontal line, stroked; and the diamond again, stroked.
 * The text box is the middle half of the box on both axes.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a diamond divided by a horizontal line.
 */
public final class DiamondCrossShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f3 = (width * 3) / 4;
        float f4 = (height * 3) / 4;
        // Each edge uses integer division. For width 100 and height 80 the box is (25, 20) to (75,
        // 60) before the offset.
        textRect.set(width / 4, height / 4, (int) f3, (int) f4);

        textRect.offset(this.rect.left, this.rect.top);

        // Shape path
        float f10 = width / 2f;
        float f11 = height / 2f;
        // The vertices are taken in order: left middle, top middle, right middle, bottom middle.
        pathBuilder.moveTo(f10 * 0f, f11 * 1f);
        pathBuilder.lineTo(f10 * 1f, f11 * 0f);
        pathBuilder.lineTo(f10 * 2f, f11 * 1f);
        pathBuilder.lineTo(f10 * 1f, f11 * 2f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        stroked[0] = false;
        // The filled diamond is not stroked; its outline is stroked by path 2 instead.
        fillModes[0] = 0;

        // An open segment from the left vertex to the right vertex. It is not closed, so no return
        // line is drawn.
        pathBuilder.moveTo(f10 * 0f, f11 * 1f);
        pathBuilder.lineTo(f10 * 2f, f11 * 1f);

        Path path2 = pathBuilder.build();
        path2.offset(this.rect.left, this.rect.top);
        paths[1] = path2;
        stroked[1] = true;
        // The stroke-only paths use fill mode -1, unlike the 0 given to the filled diamond.
        fillModes[1] = -1;

        // These are the same four vertices as path 0, so the stroked outline matches the filled
        // area.
        pathBuilder.moveTo(f10 * 0f, f11 * 1f);
        pathBuilder.lineTo(f10 * 1f, f11 * 0f);
        pathBuilder.lineTo(f10 * 2f, f11 * 1f);
        pathBuilder.lineTo(f10 * 1f, f11 * 2f);
        pathBuilder.close();

        Path path3 = pathBuilder.build();
        path3.offset(this.rect.left, this.rect.top);
        paths[2] = path3;
        stroked[2] = true;
        fillModes[2] = -1;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        // Matches the three paths assigned in buildPaths.
        return 3;
    }
}
