/*
 * Builds a stack of three overlapping frames on a 21600 by 21600 grid, scaled to the box by
 * width/21600 and height/21600. The front frame has a curved bottom edge, and each frame behind it
 * is shifted up and to the right. Path 0 fills the three frames as closed contours without a
 * stroke. Path 1 strokes only their visible edges. Path 2 is a single closed contour along the
 * outer border of the whole stack, neither stroked nor given fill mode 0. The text box is the
 * front frame's area, and everything is shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of three stacked frames, the front one with a wavy bottom edge.
 */
public final class StackedFrameShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f2 = height * 3675 / 21600;
        // Integer math truncates each edge. For a 216 by 216 box this gives top 36, bottom 207
        // (from 207.82) and right 185 (from 185.95).
        float f4 = height * 20782 / 21600;
        float f7 = width * 18595 / 21600;
        textRect.set(0, (int) f2, (int) f7, (int) f4);

        textRect.offset(rect.left, rect.top);

        // Shape path
        float f11 = width / 21600f;
        float f12 = height / 21600f;
        // Front frame: the bottom runs from (0, 20782) to (18595, 18022) along a cubic whose two
        // control points share x 9298 and sit at y 23542 and 18022. Then it goes up the right side
        // to y 3675 and back left along the top.
        pathBuilder.moveTo(f11 * 0f, 20782f * f12);
        pathBuilder.cubicTo(9298f * f11, 23542f * f12, 9298f * f11, 18022f * f12, 18595f * f11, 18022f * f12);
        pathBuilder.lineTo(18595f * f11, 3675f * f12);
        pathBuilder.lineTo(f11 * 0f, 3675f * f12);
        pathBuilder.close();
        // Middle frame: it starts on the front frame's top edge, rises to y 1815, runs right to x
        // 20000, curves down to (18595, 16352), and closes back up along the front frame's right
        // edge.
        pathBuilder.moveTo(1532f * f11, 3675f * f12);
        pathBuilder.lineTo(1532f * f11, 1815f * f12);
        pathBuilder.lineTo(20000f * f11, 1815f * f12);
        pathBuilder.lineTo(20000f * f11, 16252f * f12);
        pathBuilder.cubicTo(19298f * f11, 16252f * f12, 18595f * f11, 16352f * f12, 18595f * f11, 16352f * f12);
        pathBuilder.lineTo(18595f * f11, 3675f * f12);
        pathBuilder.close();
        // Back frame: the same pattern shifted again, spanning x 2972 to 21600 and y 0 to 14392,
        // ending on the middle frame's right edge.
        pathBuilder.moveTo(2972f * f11, 1815f * f12);
        pathBuilder.lineTo(2972f * f11, f12 * 0f);
        pathBuilder.lineTo(21600f * f11, f12 * 0f);
        pathBuilder.lineTo(21600f * f11, 14392f * f12);
        pathBuilder.cubicTo(20800f * f11, 14392f * f12, 20000f * f11, 14467f * f12, 20000f * f11, 14467f * f12);
        pathBuilder.lineTo(20000f * f11, 1815f * f12);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // The front frame is traced in the opposite direction, so the cubic's control points are
        // listed in reverse order.
        pathBuilder.moveTo(f11 * 0f, 3675f * f12);
        pathBuilder.lineTo(18595f * f11, 3675f * f12);
        pathBuilder.lineTo(18595f * f11, 18022f * f12);
        pathBuilder.cubicTo(9298f * f11, 18022f * f12, 9298f * f11, 23542f * f12, f11 * 0f, 20782f * f12);
        pathBuilder.close();
        // The middle and back frames are left open. They stop at (18595, 16352) and (20000, 14467)
        // instead of running back along the frame in front, a segment that path 0 includes.
        pathBuilder.moveTo(1532f * f11, 3675f * f12);
        pathBuilder.lineTo(1532f * f11, 1815f * f12);
        pathBuilder.lineTo(20000f * f11, 1815f * f12);
        pathBuilder.lineTo(20000f * f11, 16252f * f12);
        pathBuilder.cubicTo(19298f * f11, 16252f * f12, 18595f * f11, 16352f * f12, 18595f * f11, 16352f * f12);
        pathBuilder.moveTo(2972f * f11, 1815f * f12);
        pathBuilder.lineTo(2972f * f11, f12 * 0f);
        pathBuilder.lineTo(21600f * f11, f12 * 0f);
        pathBuilder.lineTo(21600f * f11, 14392f * f12);
        pathBuilder.cubicTo(20800f * f11, 14392f * f12, 20000f * f11, 14467f * f12, 20000f * f11, 14467f * f12);

        Path path2 = pathBuilder.build();
        path2.offset(rect.left, rect.top);
        paths[1] = path2;
        stroked[1] = true;
        fillModes[1] = -1;

        // One contour around the whole stack: the front frame's wavy bottom, the stepped right
        // side through both curved corners, the full top edge, then the stepped left side down to
        // y 3675.
        pathBuilder.moveTo(f11 * 0f, 20782f * f12);
        pathBuilder.cubicTo(9298f * f11, 23542f * f12, 9298f * f11, 18022f * f12, 18595f * f11, 18022f * f12);
        pathBuilder.lineTo(18595f * f11, 16352f * f12);
        pathBuilder.cubicTo(18595f * f11, 16352f * f12, 19298f * f11, 16252f * f12, 20000f * f11, 16252f * f12);
        pathBuilder.lineTo(20000f * f11, 14467f * f12);
        pathBuilder.cubicTo(20000f * f11, 14467f * f12, 20800f * f11, 14392f * f12, 21600f * f11, 14392f * f12);
        pathBuilder.lineTo(21600f * f11, f12 * 0f);
        pathBuilder.lineTo(2972f * f11, f12 * 0f);
        pathBuilder.lineTo(2972f * f11, 1815f * f12);
        pathBuilder.lineTo(1532f * f11, 1815f * f12);
        pathBuilder.lineTo(1532f * f11, 3675f * f12);
        pathBuilder.lineTo(f11 * 0f, 3675f * f12);
        pathBuilder.close();

        Path path3 = pathBuilder.build();
        path3.offset(rect.left, rect.top);
        paths[2] = path3;
        stroked[2] = false;
        // Path 2 is the only one in this class with both no stroke and fill mode -1.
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
        return 3;
    }
}
