/*
 * Builds an ellipse filling the bounding box with a vertical and a horizontal line through its
 * centre. The work is split into three paths: the ellipse, filled and not stroked; the two
 * crossing lines, stroked; and the same ellipse again, stroked. The text box is centred on the
 * ellipse, and its half-sizes come from cosScaled and sinScaled. Every path and the text box are
 * built at the origin and shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of an ellipse crossed by a vertical and a horizontal line.
 */
public final class CircleCrossShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area: the rectangle inscribed in the ellipse
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;
        // The same angle, 2.7E6f, goes to both cosScaled and sinScaled, one scaled by half the
        // width and one by half the height. The box spans the centre plus and minus these offsets
        // on each axis.
        float xOffset = cosScaled(halfWidth, 2.7E6f);
        float yOffset = sinScaled(halfHeight, 2.7E6f);
        // The int casts truncate the float edges toward zero.
        textRect.set((int) (halfWidth - xOffset), (int) (halfHeight - yOffset),
                (int) (xOffset + halfWidth), (int) (yOffset + halfHeight));

        textRect.offset(this.rect.left, this.rect.top);

        // Shape path
        pathBuilder.moveTo(0f, halfHeight);
        pathBuilder.arcTo(halfWidth, halfHeight, 1.08E7f, 5.4E6f);
        pathBuilder.arcTo(halfWidth, halfHeight, 1.62E7f, 5.4E6f);
        pathBuilder.arcTo(halfWidth, halfHeight, 0f, 5.4E6f);
        pathBuilder.arcTo(halfWidth, halfHeight, 5.4E6f, 5.4E6f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        // The fill and the outline stroke of the ellipse are separate paths (0 and 2), with the
        // cross stored between them as path 1.
        stroked[0] = false;
        fillModes[0] = 0;

        // The two lines are separate open subpaths because of the second moveTo, and neither is
        // closed.
        pathBuilder.moveTo(halfWidth, 0f);
        pathBuilder.lineTo(halfWidth, height);
        pathBuilder.moveTo(0f, halfHeight);
        pathBuilder.lineTo(width, halfHeight);

        Path path2 = pathBuilder.build();
        path2.offset(this.rect.left, this.rect.top);
        paths[1] = path2;
        stroked[1] = true;
        // The stroke-only paths get fill mode -1, whereas the filled ellipse gets 0.
        fillModes[1] = -1;

        // These are the same four arcs as path 0, so the stroke follows the filled area exactly.
        pathBuilder.moveTo(0f, halfHeight);
        pathBuilder.arcTo(halfWidth, halfHeight, 1.08E7f, 5.4E6f);
        pathBuilder.arcTo(halfWidth, halfHeight, 1.62E7f, 5.4E6f);
        pathBuilder.arcTo(halfWidth, halfHeight, 0f, 5.4E6f);
        pathBuilder.arcTo(halfWidth, halfHeight, 5.4E6f, 5.4E6f);
        pathBuilder.close();
        Path path3 = pathBuilder.build();
        path3.offset(this.rect.left, this.rect.top);
        paths[2] = path3;
        stroked[2] = true;
        fillModes[2] = -1;
    }

    /**
     * No adjust values exist (getAdjustCount is 0), so every index throws.
     */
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
        // Matches the three entries, paths[0] to paths[2], filled in buildPaths.
        return 3;
    }
}
