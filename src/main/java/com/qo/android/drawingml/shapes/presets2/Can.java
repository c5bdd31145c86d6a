/*
 * Builds four paths for a shape made of elliptical arcs and straight edges inside the rect
 * supplied by RatioGeometry, driven by three adjust values. buildPaths derives radii, offsets and
 * angles from the box size and the clamped adjusts. It then uses one PathBuilder for all four
 * paths: a filled unstroked body, its open stroked outline, a filled unstroked second region, and
 * a stroked outline of that region.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Can extends RatioGeometry {

    /**
     * Shared by every path in buildPaths; each path is the run of calls that ends in a build()
     * call.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        int halfw = w / 2;

        float ss = this.adjustValues[0];
        float ssd2 = this.adjustValues[1];
        float ssd3 = this.adjustValues[2];
        // The clamp's upper bound grows with the aspect ratio: for a 200×100 box it is
        // 50000*200/100 = 100000, and for a square box it is 50000.
        float adj2 = clampValue(0, ssd2, 50000 * w / m);

        // With the defaults and a 100×100 box: aa = 25, ddd2 = 50, rx = 50 − 75/4 = 31.25 and ry =
        // 62.5.
        float aa = clampValue(0, ss, 100000) * m / 100000;
        float ddd2 = adj2 * m / 100000;

        float rx = halfw - (aa + ddd2) / 4;
        float ry = 2 * rx;

        // The square root is truncated to an int before scaling. For the same box, sqrt(3906.25 −
        // 625) ≈ 57.3 becomes 57, so cadj = 57*100/62.5 = 91.2.
        float cadj = (float) (int) Math.sqrt(ry * ry + 0 - aa * aa) * h / ry;

        float dy = m * ssd3 / 100000;
        float x123 = rx + aa;

        // This root is also truncated before scaling. With dy = 25, sqrt(10000 − 625) ≈ 96.8
        // becomes 96, so dx = 96*31.25/100 = 30 and rx1 = 61.25.
        float dx = (int) Math.sqrt(h * h + 0 - dy * dy) * rx / h;
        float rx1 = rx + dx;

        // For the same example boxOffset = 12.5, which gives x1 = 48.75, x2 = 98.75, x3 = 75 and
        // y2 = 75.
        float boxOffset = (0 + ddd2 - aa) / 2;
        float x1 = 0 + rx1 - boxOffset;
        float x2 = x123 + dx + boxOffset;
        float x3 = w - ddd2 / 2;
        float y2 = h - dy;

        // These values serve as start angles and sweeps for the arcs below; swpAngle is the
        // negation of startAngle.
        float startAngle = atanAngle(dy, dx) + 5400000f;
        float swpAngle = (0 - startAngle);
        float tiltAngle = atanAngle(cadj, aa / 2);
        float angle2 = 16200000f + startAngle;
        float angle1 = 16200000f - tiltAngle;
        float angl3 = 0 + tiltAngle - 5400000f;

        this.textRect.set(0, 0, (int) (w), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        // Body path: an arc from the top point (x123, 0), a line to the bottom-left corner, and a
        // second arc whose sweep includes tiltAngle, then close; it is filled but not stroked.
        pathBuilder.moveTo(x123, 0);
        pathBuilder.arcTo(rx, h, angle1, angl3);
        pathBuilder.lineTo(0, h);
        pathBuilder.arcTo(rx, h, 10800000f, tiltAngle + 5400000f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = false;
        this.fillModes[0] = 4;

        // The first three steps match path 0, but the last arc sweeps a fixed 5400000 and the path
        // is left open, so this outline is only stroked.
        pathBuilder.moveTo(x123, 0);
        pathBuilder.arcTo(rx, h, angle1, angl3);
        pathBuilder.lineTo(0, h);
        pathBuilder.arcTo(rx, h, 10800000f, 5400000f);

        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[1] = path;
        this.stroked[1] = true;
        this.fillModes[1] = -1;

        // Paths 2 and 3 visit the same vertices and arcs. Path 2 starts at (x3, h) and is filled
        // without stroke; path 3 starts at (x123, 0) and is only stroked.
        pathBuilder.moveTo(x3, h);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.lineTo(rx1, y2);
        pathBuilder.arcTo(rx, y2, angle2, swpAngle);
        pathBuilder.lineTo(x123, 0);
        pathBuilder.arcTo(rx, y2, 16200000f, startAngle);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.close();

        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[2] = path;
        this.stroked[2] = false;
        this.fillModes[2] = 0;

        pathBuilder.moveTo(x123, 0);
        pathBuilder.arcTo(rx, y2, 16200000f, startAngle);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x3, h);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.lineTo(rx1, y2);
        pathBuilder.arcTo(rx, y2, angle2, swpAngle);
        pathBuilder.close();

        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[3] = path;
        this.stroked[3] = true;
        this.fillModes[3] = -1;
    }

    /**
     * Must match the cases handled by getDefaultAdjust, since buildPaths reads adjustValues[0] to
     * [2].
     */
    @Override
    public final int getAdjustCount() {
        return 3;
    }

    /**
     * Gives the defaults for ss, ssd2 and ssd3 in that order; any other index throws.
     */
    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        case 0:
            return 25000;
        case 1:
            return 50000;
        case 2:
            return 25000;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    /**
     * One slot for each paths, stroked and fillModes entry that buildPaths fills.
     */
    @Override
    public final int getPathCount() {
        return 4;
    }

}
