/*
 * Builds one closed twelve-point plus-sign outline centred in the box. Arm length is a fixed
 * fraction of each side and arm thickness comes from the single adjust value, scaled by the
 * shorter side. The horizontal arm also serves as the text box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossShape4 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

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
        int h = rect.height(), w = rect.width();
        int min = Math.min(w, h);
        int hc = h / 2, wc = w / 2;

        float thickness = clampValue(0f, adjustValues[0], 73490f);

        // Integer arithmetic: w = 200 gives dx = 73, h = 100 gives dy = 36.
        float dx = w * 73490 / 200000;
        float dy = h * 73490 / 200000;
        // Half the arm thickness; the default 23520 with min 100 gives 11.76, so the arms span x
        // 88.24 to 111.76 and y 38.24 to 61.76.
        float half = min * thickness / 200000f;

        float left = wc - dx;
        float x2 = wc - half;
        float x3 = wc + half;
        float right = dx + wc;
        float top = hc - dy;
        float y2 = hc - half;
        float y3 = half + hc;
        float bottom = dy + hc;

        textRect.set((int) left, (int) y2, (int) right, (int) y3);
        textRect.offset(this.rect.left, this.rect.top);

        // The outline starts at the left end of the horizontal arm and visits each arm in turn
        // around the centre.
        pathBuilder.moveTo(left, y2);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x2, top);
        pathBuilder.lineTo(x3, top);
        pathBuilder.lineTo(x3, y2);
        pathBuilder.lineTo(right, y2);
        pathBuilder.lineTo(right, y3);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.lineTo(x3, bottom);
        pathBuilder.lineTo(x2, bottom);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(left, y3);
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
