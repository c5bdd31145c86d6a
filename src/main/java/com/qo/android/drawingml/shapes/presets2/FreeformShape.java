/*
 * Builds one fixed, closed zigzag outline from eleven points given on a 21600-unit grid and scaled
 * to the box. It uses no adjust values or handles, and textRect is a fixed inner window on the
 * same grid.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FreeformShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int min = Math.min(width, height);

        // These products use int arithmetic and truncate before becoming floats: width 100 gives
        // 875700/21600 = 40 here and 1391700/21600 = 64 for textRight.
        float textLeft = width * 8757 / 21600; // left X
        
        float textRight = width * 13917 / 21600; // right X
        
        float textTop = height * 7437 / 21600; // top Y
        
        float textBottom = height * 14277 / 21600; // bottom Y
        
        this.textRect.set((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
        this.textRect.offset(this.rect.left, this.rect.top);

        // Scale from the 21600 x 21600 coordinate space
        float scaleX = width / 21600f;
        // The vertices use float scales instead and keep fractions: with width 100, x 8472 maps to
        // about 39.2.
        float scaleY = height / 21600f;

        // The points reach y 0, (21600, 21600) and x 0, so the outline touches all four edges of
        // the box.
        this.pathBuilder.moveTo(8472f * scaleX, 0f * scaleY);
        this.pathBuilder.lineTo(12860f * scaleX, 6080f * scaleY);
        this.pathBuilder.lineTo(11050f * scaleX, 6797f * scaleY);
        this.pathBuilder.lineTo(16577f * scaleX, 12007f * scaleY);
        this.pathBuilder.lineTo(14767f * scaleX, 12877f * scaleY);
        this.pathBuilder.lineTo(21600f * scaleX, 21600f * scaleY);
        this.pathBuilder.lineTo(10012f * scaleX, 14915f * scaleY);
        this.pathBuilder.lineTo(12222f * scaleX, 13987f * scaleY);
        this.pathBuilder.lineTo(5022f * scaleX, 9705f * scaleY);
        this.pathBuilder.lineTo(7602f * scaleX, 8382f * scaleY);
        this.pathBuilder.lineTo(0f * scaleX, 3890f * scaleY);
        this.pathBuilder.close();
        
        Path pathToAddArrowTo = this.pathBuilder.build();
        pathToAddArrowTo.offset(this.rect.left, this.rect.top);
        this.paths[0] = pathToAddArrowTo;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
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
        return false;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
