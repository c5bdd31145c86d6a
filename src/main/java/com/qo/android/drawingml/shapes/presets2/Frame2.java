/*
 * Builds three stroked paths: the full box, which is also filled, a vertical line at x = b, and a
 * line from (b, a) to (d, c). The four adjust values are fractions of 100000 of the height
 * (indices 0 and 2) or of the width (indices 1 and 3). Their negative and above-100000 defaults
 * put the line points outside the box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Frame2 extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {

        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        float ss = this.adjustValues[0];
        float ss1 = this.adjustValues[1];
        float head = this.adjustValues[2];
        float head1 = this.adjustValues[3];
        // With a 1000×1000 box the defaults give a = 187.5, b ≈ −83.3, c = 1125 and d ≈ −383.3.
        // Both lines therefore lie left of the box, and the second ends below it.
        float a = h * ss / 100000;
        float b = w * ss1 / 100000;
        float c = h * head / 100000;
        float d = w * head1 / 100000;

        this.textRect.set(0, 0, (int) (w), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        // Frame Path
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(w, 0);
        pathBuilder.lineTo(w, h);
        pathBuilder.lineTo(0, h);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = true;
        this.fillModes[0] = 0;

        // Path 1 spans the full height at x = b and is stroked only.
        pathBuilder.moveTo(b, 0);
        pathBuilder.close();
        pathBuilder.lineTo(b, h);

        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[1] = path;

        this.stroked[1] = true;
        this.fillModes[1] = -1;

        // Path 2 is a single open segment between the two adjust-driven points.
        pathBuilder.moveTo(b, a);
        pathBuilder.lineTo(d, c);

        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[2] = path;

        this.stroked[2] = true;
        this.fillModes[2] = -1;
    }

    /**
     * Matches the four cases in getDefaultAdjust and the four reads of adjustValues in buildPaths.
     */
    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        case 0:
            return 18750;
        case 1:
            return -8333;

        case 2:
            return 112500;
        case 3:
            return -38333;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

}
