/*
 * Builds a rectangle that fills the bounding box, plus two vertical lines inset one eighth of the
 * width from the left and right edges. The work is split into three paths: the rectangle, filled
 * and not stroked; the two lines, stroked; and the rectangle again, stroked. The text box sits
 * between the two lines.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a rectangle with a vertical line near each side.
 */
public final class FramedRectShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f3 = width * 7 / 8;
        // width * 7 / 8 uses integer math, so width 100 gives a right edge of 87, and width / 8
        // gives a left edge of 12. The box runs the full height.
        textRect.set(width / 8, 0, (int) f3, height);
        textRect.offset(this.rect.left, this.rect.top);

        // Shape path
        float f1 = width;
        float f2 = height;
        // The corners go in order: top-left, top-right, bottom-right, bottom-left.
        pathBuilder.moveTo(f1 * 0f, f2 * 0f);
        pathBuilder.lineTo(f1 * 1f, f2 * 0f);
        pathBuilder.lineTo(f1 * 1f, f2 * 1f);
        pathBuilder.lineTo(f1 * 0f, f2 * 1f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        // The rectangle is filled here without a stroke; path 2 strokes it.
        stroked[0] = false;
        fillModes[0] = 0;

        // The lines are at x = width/8 and x = 7*width/8 and run the full height, which is 8 *
        // height/8. They are two open subpaths.
        float f10 = width / 8f;
        float f11 = height / 8f;
        pathBuilder.moveTo(f10 * 1f, f11 * 0f);
        pathBuilder.lineTo(f10 * 1f, 8f * f11);
        pathBuilder.moveTo(7f * f10, f11 * 0f);
        pathBuilder.lineTo(f10 * 7f, f11 * 8f);

        Path path2 = pathBuilder.build();
        path2.offset(this.rect.left, this.rect.top);
        paths[1] = path2;
        stroked[1] = true;
        // The stroke-only paths get fill mode -1, not 0.
        fillModes[1] = -1;

        float f12 = width;
        float f13 = height;
        // The same four corners as path 0, so the stroked border lies over the filled area.
        pathBuilder.moveTo(f12 * 0f, f13 * 0f);
        pathBuilder.lineTo(f12 * 1f, f13 * 0f);
        pathBuilder.lineTo(f12 * 1f, f13 * 1f);
        pathBuilder.lineTo(f12 * 0f, f13 * 1f);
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
        // Matches paths[0] through paths[2].
        return 3;
    }
}
