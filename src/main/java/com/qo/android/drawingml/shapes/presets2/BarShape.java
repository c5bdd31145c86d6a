/*
 * Builds one axis-aligned rectangle centred in the box; its height comes from the single adjust
 * value and its width is a fixed fraction of the box width. The same rectangle becomes the text
 * box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class BarShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Index 0 is the only adjust; any other index throws, in step with getAdjustCount returning 1.
     */
    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 23520;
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
        float left, right, top, bottom;

        int h = this.rect.height(), w = this.rect.width();
        Math.min(w, h);
        int hc = h / 2, wc = w / 2;

        // Height is adjust/100000 of h, e.g. the default 23520 on h = 100 gives dy = 11.76 and a
        // bar from y 38.24 to 61.76.
        float dy = h * clampValue(0f, adjustValues[0], 100000f) / 200000f;
        // Half width is 36.745% of w, computed in float.
        float dx = w * 73490f / 200000f;

        float y1 = top = hc - dy;
        float y2 = bottom = dy + hc;

        // For w = 200 this gives dx = 73.49, so the bar spans x 26.51 to 173.49.
        float x1 = left = wc - dx;
        float x2 = right = dx + wc;

        textRect.set((int) left, (int) top, (int) right, (int) bottom);
        textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(x1, top);
        pathBuilder.lineTo(x2, top);
        pathBuilder.lineTo(x2, bottom);
        pathBuilder.lineTo(x1, bottom);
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
