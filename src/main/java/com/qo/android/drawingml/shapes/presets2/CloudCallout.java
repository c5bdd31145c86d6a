/*
 * Builds five paths for a box. The first is a fixed closed outline of eleven elliptical arcs,
 * defined on a 43200-unit grid and scaled to the box. The next three are circles of growing size.
 * They step from a target point, set by the two adjust values, along a vector toward a point
 * derived from the centre. The fifth is eleven separate open arcs on the same grid. A fixed text
 * box is placed inside the outline. Each path is built from a 0,0 origin, then shifted by the
 * box's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CloudCallout extends RatioGeometry
{
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths()
    {
        int height = rect.height();
        int width = rect.width();
        int smallerDimen = Math.min(width, height);
        // These are integer halves, so odd sizes round down.
        int centerY2 = height / 2;
        int centerX2 = width / 2;
        float paramA = adjustValues[0];
        float paramB = adjustValues[1];
        // The slots give the target point's offset from the centre, in 100000ths of width and
        // height. With the defaults in a 1000 by 800 box, the target sits about 208 left of and
        // 500 below the centre.
        float offsetX = paramA * width / 100000.0f;
        float offsetY = paramB * height / 100000.0f;
        float targetCenterX = centerX2 + offsetX;
        float targetCenterY = centerY2 + offsetY;

        // After the centre is added and the target subtracted, startCenterX/Y is the vector from
        // the target to this derived point, and d2 is its length.
        float startRotInput = xOnRatio(centerY2, offsetX, offsetY);
        float distv = yOnRatio(centerX2, offsetX, offsetY);
        float startX = xOnRatio(centerX2, startRotInput, distv);
        float startY = yOnRatio(centerY2, startRotInput, distv);
        float startCenterX = 0.0f + startX + centerX2;
        float startCenterY = 0.0f + startY + centerY2;
        startCenterX -= targetCenterX;
        startCenterY -= targetCenterY;
        float d2 = distance3(startCenterX, startCenterY, 0.0f);
        // These sizes come from a 21600 grid on the smaller side, using integer division. For
        // smallerDimen 216 the constant is 66, and t5, t3 and t4 are 18, 12 and 6. With d2 = 300,
        // t1 = 78, midDist = 96 and t2 = 78 + 78 + 48 = 204.
        float t1 = (0.0f + (0.0f + d2 - 6600 * smallerDimen / 21600)) / 3.0f;
        float t5 = 1800 * smallerDimen / 21600;
        float midDist = t1 + t5;
        // centres of the three thought bubbles leading to the target point
        float y2 = midDist * startCenterY / d2 + targetCenterY;
        float t2 = (0.0f + t1 + t1) + 4800 * smallerDimen / 21600;
        float y3 = startCenterY * t2 / d2 + targetCenterY;
        float t3 = 1200 * smallerDimen / 21600;
        float t4 = 600 * smallerDimen / 21600;
        // Each circle starts at angle 0 of its own outline, so its x value includes its radius.
        // That makes the centres the target itself and the points at midDist and t2 along the
        // vector.
        float smallBubbleX = targetCenterX + t4;
        float x2 = midDist * startCenterX / d2 + targetCenterX + t3;
        float x3 = startCenterX * t2 / d2 + targetCenterX + t5;

        // These products are integer divided before the float conversion, so the text box corners
        // are whole pixels.
        float textRectL = width * 2977 / 21600;
        float textRectT = height * 3262 / 21600;
        float textRectR = width * 17087 / 21600;
        float textRectB = height * 17337 / 21600;
        atanAngle(offsetX, offsetY);
        textRect.set((int) textRectL, (int) textRectT, (int) textRectR, (int) textRectB);
        textRect.offset(rect.left, rect.top);

        // These map the 43200-unit grid to the box. For example, a width of 432 gives sx = 0.01.
        float sx = width / 43200.0F;
        float sy = height / 43200.0F;

        // Each arc gives its radii, then a start angle and a sweep in 60000ths of a degree. The
        // arcs chain from this point and close into one outline.
        pathBuilder.moveTo(3900.0F * sx, 14370.0F * sy);
        pathBuilder.arcTo(6753.0F * sx, 9190.0F * sy, -1.1429249E7f, 7.426832E6f);
        pathBuilder.arcTo(5333.0F * sx, 7267.0F * sy, -8.646143E6f, 5.396714E6f);
        pathBuilder.arcTo(4365.0F * sx, 5945.0F * sy, -8.748475E6f, 5.983381E6f);
        pathBuilder.arcTo(4857.0F * sx, 6595.0F * sy, -7.859164E6f, 7.034504E6f);
        pathBuilder.arcTo(5333.0F * sx, 7273.0F * sy, -4.722533E6f, 6.541615E6f);
        pathBuilder.arcTo(6775.0F * sx, 9220.0F * sy, -2.776035E6f, 7.81614E6f);
        pathBuilder.arcTo(5785.0F * sx, 7867.0F * sy, 37501.0F, 6.842E6f);
        pathBuilder.arcTo(6752.0F * sx, 9215.0F * sy, 1.347096E6f, 6.910353E6f);
        pathBuilder.arcTo(7720.0F * sx, 10543.0F * sy, 3.974558E6f, 4.542661E6f);
        pathBuilder.arcTo(4360.0F * sx, 5918.0F * sy, -1.6496525E7f, 8.804134E6f);
        pathBuilder.arcTo(4345.0F * sx, 5945.0F * sy, -1.480971E7f, 9.151131E6f);
        pathBuilder.close();

        Path shape = pathBuilder.build();
        shape.offset(rect.left, rect.top);
        paths[0] = shape;
        stroked[0] = true;
        fillModes[0] = 0;

        // This is the smallest circle, radius t4, swept one full turn around the target point.
        pathBuilder.moveTo(smallBubbleX, targetCenterY);
        pathBuilder.arcTo(t4, t4, 0.0f, 21600000);
        pathBuilder.close();

        Path p1 = pathBuilder.build();
        p1.offset(rect.left, rect.top);
        paths[1] = p1;
        stroked[1] = true;
        fillModes[1] = 0;

        // These are the middle circle (radius t3) and then the largest circle (radius t5), built
        // the same way.
        pathBuilder.moveTo(x2, y2);
        pathBuilder.arcTo(t3, t3, 0.0f, 21600000);
        pathBuilder.close();

        Path p2 = pathBuilder.build();
        p2.offset(rect.left, rect.top);
        paths[2] = p2;
        stroked[2] = true;
        fillModes[2] = 0;

        pathBuilder.moveTo(x3, y3);
        pathBuilder.arcTo(t5, t5, 0.0f, 21600000);
        pathBuilder.close();

        Path p3 = pathBuilder.build();
        p3.offset(rect.left, rect.top);
        paths[3] = p3;
        stroked[3] = true;
        fillModes[3] = 0;

        // Eleven open arcs, each starting at its own moveTo point, form the fifth path. It uses
        // fill mode -1, where the other four paths use 0.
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

        Path bubbles = pathBuilder.build();
        bubbles.offset(rect.left, rect.top);
        paths[4] = bubbles;
        stroked[4] = true;
        fillModes[4] = -1;
    }

    @Override
    public final int getAdjustCount()
    {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Any index other than 0 or 1 throws.
        switch (index) {
            case 0:
                return -20833;
            case 1:
                return 62500;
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
        return 5;
    }
}
