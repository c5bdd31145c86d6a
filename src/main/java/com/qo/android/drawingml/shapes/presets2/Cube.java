/*
 * Draws a box in oblique view: a front face, a right side face and a top face, each a filled
 * unstroked path, plus a fourth stroked path holding the silhouette and two inner edges. One
 * adjust value, clamped to 0..100000, sets the depth as a fraction of the shorter side. All points
 * are computed in box coordinates and then shifted by the rect's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Cube extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        // Here w holds the rect's height and h its width, so below, x coordinates use h and b
        // while y coordinates use w and r.
        int w = this.rect.height();
        int h = this.rect.width();
        int m = Math.min(h, w);

        float adj = clampValue(0, this.adjustValues[0], 100000);
        // For a box 200 wide and 100 tall with the default 25000: depthX = 25, r = 75 and b = 175.
        float depthX = adj * m / 100000;
        float r = w - depthX;
        float b = h - depthX;

        // The text area is the front face, from (0, depthX) to (b, w); in the example that is (0,
        // 25) to (175, 100).
        this.textRect.set(0, (int) depthX,(int)b, (int) (w));
        this.textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(0, depthX);
        pathBuilder.lineTo(b, depthX);
        pathBuilder.lineTo(b, w);
        pathBuilder.lineTo(0, w);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = false;
        this.fillModes[0] = 0;

        // Side face: the front face's right edge joined to the right border, whose lower end sits
        // depthX above the bottom.
        pathBuilder.moveTo(b, depthX);
        pathBuilder.lineTo(h, 0);
        pathBuilder.lineTo(h, r);
        pathBuilder.lineTo(b, w);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[1] = path;
        this.stroked[1] = false;
        this.fillModes[1] = 4;

        pathBuilder.moveTo(0, depthX);
        pathBuilder.lineTo(depthX, 0);
        pathBuilder.lineTo(h, 0);
        pathBuilder.lineTo(b, depthX);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[2] = path;
        this.stroked[2] = false;
        this.fillModes[2] = 2;

        // Outline: the closed six-point silhouette, then two open strokes for the edges the faces
        // share. The first runs along the top of the front face and on to the top-right corner;
        // the second is the front face's right edge.
        pathBuilder.moveTo(0, depthX);
        pathBuilder.lineTo(depthX, 0);
        pathBuilder.lineTo(h, 0);
        pathBuilder.lineTo(h, r);
        pathBuilder.lineTo(b, w);
        pathBuilder.lineTo(0, w);
        pathBuilder.close();
        pathBuilder.moveTo(0, depthX);
        pathBuilder.lineTo(b, depthX);
        pathBuilder.lineTo(h, 0);
        pathBuilder.moveTo(b, depthX);
        pathBuilder.lineTo(b, w);
        path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[3] = path;
        this.stroked[3] = true;
        this.fillModes[3] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        case 0:
            return 25000;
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
        return 4;
    }

}
