/*
 * Draws a figure with rolled curls at its top-right and bottom-left as three paths built one after
 * another with the same pathBuilder. The first is a filled, unstroked body; the second refills the
 * two curls with fill mode 4; the third is stroke-only, with fillMode -1, and carries the edges
 * and curl lines. Every coordinate comes from one size a, taken from the single adjust value, and
 * its half x1 and quarter y2. Each path is collected with build() before the next path's first
 * moveTo and is offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class FoldedCornerShape3 extends com.qo.android.drawingml.shapes.RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();
    public FoldedCornerShape3() {

    }

    @Override
    protected final void buildPaths() {
        int ycS = rect.height();
        int xsS = rect.width();
        // The adjust value is clamped to 0..25000 and scaled by the shorter side, so a is at most
        // a quarter of it; in a 400-wide, 800-tall box the default 12500 gives a = 50, x1 = 25, y2
        // = 12.5, x8 = 100, x6 = 350, ysA = 750 and ycL = 775.
        float a = Math.min(xsS, ycS) * clampValue(0.0F, adjustValues[0], 25000.0F) / 100000.0F;
        float x1 = a / 2.0F;
        float y2 = a / 4.0F;
        float dx6 = a + x1;
        float x8 = a + a;
        float x6 = xsS - a;
        float xE = xsS - x1;
        float ysA = ycS - a;
        float ycL = ycS - x1;
        // The text area sits inside the body between (a, a), the inner right edge x6 and the lower
        // line ycL, which is (50, 50)-(350, 775) in the example box.
        textRect.set((int) a, (int) a, (int) x6, (int) ycL);
        textRect.offset(rect.left, rect.top);

        // filled outline of the scroll
        pathBuilder.moveTo(x1, ycS);
        // Sweeps use 60000 units per degree: 5400000 is a quarter turn, 10800000 a half turn, and
        // a negative sweep turns the other way.
        pathBuilder.arcTo(x1, x1, 5400000.0F, -5400000.0F);
        pathBuilder.lineTo(x1, ycL);
        pathBuilder.arcTo(y2, y2, 5400000.0F, -10800000.0F);
        pathBuilder.lineTo(a, ysA);
        pathBuilder.lineTo(a, x1);
        pathBuilder.arcTo(x1, x1, 10800000.0F, 5400000.0F);
        pathBuilder.lineTo(xE, 0.0F);
        pathBuilder.arcTo(x1, x1, 16200000.0F, 10800000.0F);
        pathBuilder.lineTo(x6, a);
        pathBuilder.lineTo(x6, ycL);
        pathBuilder.arcTo(x1, x1, 0.0F, 5400000.0F);
        pathBuilder.close();
        // A second closed figure in the same path covers the top-right curl, so the body fill
        // includes it as well.
        pathBuilder.moveTo(x8, x1);
        pathBuilder.arcTo(x1, x1, 0.0F, 5400000.0F);
        pathBuilder.arcTo(y2, y2, 5400000.0F, 10800000.0F);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // shaded curls
        pathBuilder.moveTo(x8, x1);
        pathBuilder.arcTo(x1, x1, 0.0F, 5400000.0F);
        pathBuilder.arcTo(y2, y2, 5400000.0F, 10800000.0F);
        pathBuilder.close();
        pathBuilder.moveTo(a, ycL);
        pathBuilder.arcTo(x1, x1, 0.0F, 16200000.0F);
        pathBuilder.arcTo(y2, y2, 16200000.0F, 10800000.0F);
        pathBuilder.close();
        Path path2 = pathBuilder.build();
        path2.offset(rect.left, rect.top);
        paths[1] = path2;
        stroked[1] = false;
        fillModes[1] = 4;

        // stroked outline and curl lines
        pathBuilder.moveTo(a, ysA);
        pathBuilder.lineTo(a, x1);
        pathBuilder.arcTo(x1, x1, 10800000.0F, 5400000.0F);
        pathBuilder.lineTo(xE, 0.0F);
        pathBuilder.arcTo(x1, x1, 16200000.0F, 10800000.0F);
        pathBuilder.lineTo(x6, a);
        pathBuilder.lineTo(x6, ycL);
        pathBuilder.arcTo(x1, x1, 0.0F, 5400000.0F);
        pathBuilder.lineTo(x1, ycS);
        pathBuilder.arcTo(x1, x1, 5400000.0F, 10800000.0F);
        pathBuilder.close();
        // The rest are open moveTo/lineTo runs, not closed, that draw the curl edges, the line
        // under the top roll from x6 to dx6, and the lower curl's edges.
        pathBuilder.moveTo(dx6, 0.0F);
        pathBuilder.arcTo(x1, x1, 16200000.0F, 10800000.0F);
        pathBuilder.arcTo(y2, y2, 5400000.0F, 10800000.0F);
        pathBuilder.lineTo(x8, x1);
        pathBuilder.moveTo(x6, a);
        pathBuilder.lineTo(dx6, a);
        pathBuilder.moveTo(x1, ysA);
        pathBuilder.arcTo(y2, y2, 16200000.0F, 10800000.0F);
        pathBuilder.lineTo(a, ycL);
        pathBuilder.moveTo(x1, ycS);
        pathBuilder.arcTo(x1, x1, 5400000.0F, -5400000.0F);
        pathBuilder.lineTo(a, ysA);
        Path sngS = pathBuilder.build();
        sngS.offset(rect.left, rect.top);
        paths[2] = sngS;
        stroked[2] = true;
        fillModes[2] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int idx) {
        switch (idx) {
            default:
                throw new IndexOutOfBoundsException(Integer.toString(idx));
            case 0:
                return 12500;
        }
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }
}
