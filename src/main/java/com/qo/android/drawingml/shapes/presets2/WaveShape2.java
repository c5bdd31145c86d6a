/*
 * Draws one stroked, filled band whose top and bottom edges are cubic curves joined by straight
 * sides. The first adjust value, clamped to 0..20000 of the height, sets how far in from the box
 * edge each curve's ends sit and how deep it bends. The second, clamped to -10000..10000, shifts
 * the top curve sideways against the bottom one. Here xS holds the height and ycS the width.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class WaveShape2 extends com.qo.android.drawingml.shapes.RatioGeometry {
    private PathBuilder pathBuilder;

    public WaveShape2() {
        pathBuilder = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {
        int xS = rect.height();
        int ycS = rect.width();
        Math.min(ycS, xS);

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float a1 = clampValue(0.0F, adj1, 20000.0F);
        float a2 = clampValue(-10000.0F, adj2, 10000.0F);
        float y1 = xS * a1 / 100000.0F;
        // The control points sit 10/3 of y1 above and below the ends, so they fall outside the
        // box; in a 600-wide, 400-tall box the default 12500 gives y1 = 50, y2 ≈ -116.7, y3 ≈
        // 216.7 and y4 = 350.
        float dy2 = 10.0F * y1 / 3.0F;
        float y2 = 0.0F + y1 - dy2;
        float y3 = y1 + dy2;
        float y4 = xS - y1;
        float y5 = 0.0F + y4 - dy2;
        float y6 = y4 + dy2;
        // The shift is split by sign: of2 keeps the negative part and dx2 the positive part. A
        // positive shift ends the top curve at w - dx2 and starts the bottom one at dx2; a
        // negative shift starts the top curve at -dx2 and ends the bottom one at w + dx2.
        float dx2 = a2 * ycS / 50000.0F;
        float of2;
        if (dx2 > 0.0F) {
            of2 = 0.0F;
        } else {
            of2 = dx2;
        }
        float x2 = 0.0F - of2;
        if (!(dx2 > 0.0F)) {
            dx2 = 0.0F;
        }
        float x5 = ycS - dx2;
        // The control points split each curve's span at one third and then halfway to the end;
        // with no shift they fall at x = 200 and 400 in the example box.
        float dx3 = (of2 + x5) / 3.0F;
        float x3 = x2 + dx3;
        float x4 = (x3 + x5) / 2.0F;
        float x6 = 0.0F + dx2;
        float x10 = of2 + ycS;
        float x7 = x6 + dx3;
        float x8 = (x7 + x10) / 2.0F;
        // The text area covers only the horizontal overlap of the two curves and is inset
        // vertically by ty, which is twice y1, giving (0, 100)-(600, 300) in the example.
        float xl = Math.max(x2, x6);
        float xr = Math.min(x5, x10);
        float ty = a1 * xS / 50000.0F;
        textRect.set((int) xl, (int) ty, (int) xr, (int) (xS - ty));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(x2, y1);
        pathBuilder.cubicTo(x3, y2, x4, y3, x5, y1);
        pathBuilder.lineTo(x10, y4);
        pathBuilder.cubicTo(x8, y6, x7, y5, x6, y4);
        pathBuilder.close();
        Path waveShp = pathBuilder.build();
        waveShp.offset(rect.left, rect.top);
        paths[0] = waveShp;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int idx) {
        switch (idx) {
            default:
                throw new IndexOutOfBoundsException(Integer.toString(idx));
            case 0:
                return 12500;
            case 1:
                return 0;
        }
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }
}
