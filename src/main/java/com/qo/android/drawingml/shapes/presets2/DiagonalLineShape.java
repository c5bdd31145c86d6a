/*
 * Builds a single open line from the box's top-left to bottom-right corner, with drag handles at
 * both ends and textRect covering the whole box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class DiagonalLineShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int min = Math.min(width, height);
        // Handle angles in degrees
        float alfaDegree = atanAngle(width, height) * 57.2958F;
        // atanAngle's result times 57.2958, a value in degrees, goes into the inherited width
        // field, and height gets that value less 180.
        this.width = alfaDegree;

        // Handle points are absolute, so rect.left and rect.top are added directly; hasHandles
        // returns true to match.
        this.handleStart.set(this.rect.left + 0, this.rect.top + 0);
        this.height = alfaDegree + 0.0F - 180.0F;
        this.handleEnd.set(this.rect.left + width , this.rect.top + height);
        
        this.pathBuilder.moveTo(0, 0);
        this.pathBuilder.lineTo(width, height);
        Path path = this.pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
        this.textRect.set(0, 0, width, height);
        this.textRect.offset(this.rect.left, this.rect.top);
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final boolean hasHandles() {
        return true;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
