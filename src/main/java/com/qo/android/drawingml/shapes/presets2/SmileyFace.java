/*
 * Builds two paths on a 43200-unit grid scaled to the box. The first is a closed outline of eleven
 * chained elliptical arcs. The second is eleven separate open arcs, each starting at its own
 * point. A fixed text box is set inside the outline. Both paths are built from a 0,0 origin, then
 * shifted by the box's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class SmileyFace extends RatioGeometry
{
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths()
    {
        int height = rect.height();
        int width = rect.width();
        Math.min(width, height);
        // These products are integer divided before the float conversion. For example, a width of
        // 21600 gives x1 = 2977.
        float x1 = width * 2977 / 21600;
        float y1 = height * 3262 / 21600;
        float x2 = width * 17087 / 21600;
        float y2 = height * 17337 / 21600;
        textRect.set((int) x1, (int) y1, (int) x2, (int) y2);
        textRect.offset(rect.left, rect.top);
        // These map the 43200-unit grid to the box. For example, a height of 864 gives sy = 0.02.
        float sx = width / 43200.0F;
        float sy = height / 43200.0F;
        // Each arc gives its radii, then a start angle and a sweep in 60000ths of a degree. Each
        // arc continues from where the previous one ended.
        pathBuilder.moveTo(3900.0F * sx, 14370.0F * sy);
        pathBuilder.arcTo(6753.0F * sx, 9190.0F * sy, -1.1429249E7F, 7.426832E6F);
        pathBuilder.arcTo(5333.0F * sx, 7267.0F * sy, -8.646143E6F, 5.396714E6F);
        pathBuilder.arcTo(4365.0F * sx, 5945.0F * sy, -8.748475E6F, 5.983381E6F);
        pathBuilder.arcTo(4857.0F * sx, 6595.0F * sy, -7.859164E6F, 7.034504E6F);
        pathBuilder.arcTo(5333.0F * sx, 7273.0F * sy, -4.722533E6F, 6.541615E6F);
        pathBuilder.arcTo(6775.0F * sx, 9220.0F * sy, -2.776035E6F, 7.81614E6F);
        pathBuilder.arcTo(5785.0F * sx, 7867.0F * sy, 37501.0F, 6.842E6F);
        pathBuilder.arcTo(6752.0F * sx, 9215.0F * sy, 1.347096E6F, 6.910353E6F);
        pathBuilder.arcTo(7720.0F * sx, 10543.0F * sy, 3.974558E6F, 4.542661E6F);
        pathBuilder.arcTo(4360.0F * sx, 5918.0F * sy, -1.6496525E7F, 8.804134E6F);
        pathBuilder.arcTo(4345.0F * sx, 5945.0F * sy, -1.480971E7F, 9.151131E6F);
        pathBuilder.close();

        Path p1 = pathBuilder.build();
        p1.offset(rect.left, rect.top);

        paths[0] = p1;
        stroked[0] = true;
        fillModes[0] = 0;

        // Each moveTo begins a new open piece, so these arcs are not joined. This path uses fill
        // mode -1, where the outline uses 0.
        pathBuilder.moveTo(4693.0F * sx, 26177.0F * sy);
        pathBuilder.arcTo(4345.0F * sx, 5945.0F * sy, 5204520, 1585770);
        pathBuilder.moveTo(6928.0F * sx, 34899.0F * sy);
        pathBuilder.arcTo(4360.0F * sx, 5918.0F * sy, 4416628, 686848);
        pathBuilder.moveTo(16478.0F * sx, 39090.0F * sy);
        pathBuilder.arcTo(6752.0F * sx, 9215.0F * sy, 8257449, 844866);
        pathBuilder.moveTo(28827.0F * sx, 34751.0F * sy);
        pathBuilder.arcTo(6752.0F * sx, 9215.0F * sy, 387196, 959901);
        pathBuilder.moveTo(34129.0F * sx, 22954.0F * sy);
        pathBuilder.arcTo(5785.0F * sx, 7867.0F * sy, -4217541, 4255042);
        pathBuilder.moveTo(41798.0F * sx, 15354.0F * sy);
        pathBuilder.arcTo(5333.0F * sx, 7273.0F * sy, 1819082, 1665090);
        pathBuilder.moveTo(38324.0F * sx, 5426.0F * sy);
        pathBuilder.arcTo(4857.0F * sx, 6595.0F * sy, -824660, 891534);
        pathBuilder.moveTo(29078.0F * sx, 3952.0F * sy);
        pathBuilder.arcTo(4857.0F * sx, 6595.0F * sy, -8950887, 1091722);
        pathBuilder.moveTo(22141.0F * sx, 4720.0F * sy);
        pathBuilder.arcTo(4365.0F * sx, 5945.0F * sy, -9809656, 1061181);
        pathBuilder.moveTo(14000.0F * sx, 5192.0F * sy);
        pathBuilder.arcTo(6753.0F * sx, 9190.0F * sy, -4002417, 739161);
        pathBuilder.moveTo(4127.0F * sx, 15789.0F * sy);
        pathBuilder.arcTo(6753.0F * sx, 9190.0F * sy, 9459261, 711490);

        Path eyes = pathBuilder.build();
        eyes.offset(rect.left, rect.top);

        paths[1] = eyes;
        stroked[1] = true;
        fillModes[1] = -1;
    }

    @Override
    public final int getAdjustCount()
    {
        // This shape has no adjust values.
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Every index throws.
        switch (index) {
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }

    @Override
    public final int getPathCount()
    {
        // The path count of 2 matches the outline and the group of open arcs.
        return 2;
    }
}
