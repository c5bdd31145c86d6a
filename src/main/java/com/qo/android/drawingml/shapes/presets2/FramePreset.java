/*
 * Builds a frame whose bar thickness is the single adjust value, clamped and scaled by the shorter
 * side; every coordinate is derived from thickness, its half s, and its quarter thickOffset. Three
 * paths are produced. paths[0] holds the main closed figure plus one small closed figure, filled
 * and not stroked. paths[1] holds two small closed figures with fill mode 4. paths[2] holds the
 * stroked edges as one closed figure followed by several open pieces, with fill mode -1.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FramePreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        float minWidthHeight = Math.min(width, height);
        // Clamping to 25000 keeps thickness at no more than a quarter of the shorter side. For a
        // 200x100 bounds with the default 12500, thickness is 12.5, s is 6.25 and thickOffset is
        // 3.125.
        float a1 = clampValue(0.0F, this.adjustValues[0], 25000.0F);
        float thickness = minWidthHeight * a1 / 100000.0F;
        float s = thickness / 2.0F;
        float thickOffset = thickness / 4.0F;
        // These values are used as coordinates: thickness, 1.5 * thickness, height - thickness,
        // height - s, height - 1.5 * thickness, width - thickness and width - s. In the 200x100
        // example they are 12.5, 18.75, 87.5, 93.75, 81.25, 187.5 and 193.75.
        float firstRadius = 0.0F + thickness;
        float secondRadius = 0.0F + thickness + s;
        float doubleThickness = thickness + thickness;
        float thirdRadius = 0.0F + height - thickness;
        float fourthRadius = 0.0F + height - s;
        float fifthRadius = 0.0F + thirdRadius - s;
        float firstLeft = 0.0F + width - thickness;
        float fourthLeft = 0.0F + width - s;
        // The right edge uses width - s rather than width - thickness, so the box is not
        // symmetric. In the example it spans (12.5, 12.5) to (193.75, 87.5).
        this.textRect.set((int)firstRadius, (int)firstRadius, (int)fourthLeft, (int)thirdRadius);
        this.textRect.offset(this.rect.left, this.rect.top);
        // The main figure starts at (width, s). Its straight edges run along y = s, y = thickness,
        // x = 0 and y = height - thickness, and s-sized and thickOffset-sized arcs join them.
        this.pathBuilder.moveTo(0.0F + width, 0.0F + s);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 0.0F, 5400000.0F);
        this.pathBuilder.lineTo(0.0F + width - s, 0.0F + s);
        this.pathBuilder.arcTo(0.0F + thickOffset, 0.0F + thickOffset, 0.0F, 10800000.0F);
        this.pathBuilder.lineTo(0.0F + width - thickness, 0.0F + firstRadius);
        this.pathBuilder.lineTo(0.0F + s, 0.0F + firstRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 16200000.0F, -5400000.0F);
        this.pathBuilder.lineTo(0.0F + 0.0F, 0.0F + height - s);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 10800000.0F, -10800000.0F);
        this.pathBuilder.lineTo(0.0F + thickness, 0.0F + thirdRadius);
        this.pathBuilder.lineTo(0.0F + width - s, 0.0F + thirdRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 5400000.0F, -5400000.0F);
        this.pathBuilder.close();
        // This small closed figure starts at (s, 2 * thickness) and is added to the same path.
        // paths[1] draws it again with a different fill mode.
        this.pathBuilder.moveTo(0.0F + s, 0.0F + doubleThickness);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 5400000.0F, -5400000.0F);
        this.pathBuilder.arcTo(0.0F + thickOffset, 0.0F + thickOffset, 0.0F, -10800000.0F);
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = false;
        this.fillModes[0] = 0;
        this.pathBuilder.moveTo(0.0F + s, 0.0F + doubleThickness);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 5400000.0F, -5400000.0F);
        this.pathBuilder.arcTo(0.0F + thickOffset, 0.0F + thickOffset, 0.0F, -10800000.0F);
        this.pathBuilder.close();
        this.pathBuilder.moveTo(0.0F + fourthLeft, 0.0F + firstRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 5400000.0F, -16200000.0F);
        this.pathBuilder.arcTo(0.0F + thickOffset, 0.0F + thickOffset, 10800000.0F, -10800000.0F);
        this.pathBuilder.close();
        p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[1] = p;
        this.stroked[1] = false;
        // paths[1] holds only the two small figures, not stroked, with fill mode 4 instead of 0.
        this.fillModes[1] = 4;
        // Only the first figure of paths[2] is closed. Each later moveTo starts an open piece, so
        // stroking draws those edges without joining them to one another.
        this.pathBuilder.moveTo(0.0F + 0.0F, 0.0F + secondRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 10800000.0F, 5400000.0F);
        this.pathBuilder.lineTo(0.0F + firstLeft, 0.0F + firstRadius);
        this.pathBuilder.lineTo(0.0F + firstLeft, 0.0F + s);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 10800000.0F, 10800000.0F);
        this.pathBuilder.lineTo(0.0F + width, 0.0F + fifthRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 0.0F, 5400000.0F);
        this.pathBuilder.lineTo(0.0F + firstRadius, 0.0F + thirdRadius);
        this.pathBuilder.lineTo(0.0F + firstRadius, 0.0F + fourthRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 0.0F, 10800000.0F);
        this.pathBuilder.close();
        this.pathBuilder.moveTo(0.0F + firstLeft, 0.0F + firstRadius);
        this.pathBuilder.lineTo(0.0F + fourthLeft, 0.0F + firstRadius);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 5400000.0F, -5400000.0F);
        this.pathBuilder.moveTo(0.0F + fourthLeft, 0.0F + firstRadius);
        this.pathBuilder.lineTo(0.0F + fourthLeft, 0.0F + s);
        this.pathBuilder.arcTo(0.0F + thickOffset, 0.0F + thickOffset, 0.0F, 10800000.0F);
        this.pathBuilder.moveTo(0.0F + s, 0.0F + doubleThickness);
        this.pathBuilder.lineTo(0.0F + s, 0.0F + secondRadius);
        this.pathBuilder.arcTo(0.0F + thickOffset, 0.0F + thickOffset, 10800000.0F, 10800000.0F);
        this.pathBuilder.arcTo(0.0F + s, 0.0F + s, 0.0F, 10800000.0F);
        // The last stroked piece is a straight edge at x = thickness, from y = 1.5 * thickness
        // down to height - thickness.
        this.pathBuilder.moveTo(0.0F + firstRadius, 0.0F + secondRadius);
        this.pathBuilder.lineTo(0.0F + firstRadius, 0.0F + thirdRadius);
        p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[2] = p;
        this.stroked[2] = true;
        this.fillModes[2] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                // Default thickness used when no adjust value is supplied.
                return 12500;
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
