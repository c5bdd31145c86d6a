/*
 * Clips the outgoing slide to an ellipse that grows from the centre point to the ellipse inscribed
 * in the full surface.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class OvalTransition extends SlideTransition {
    public OvalTransition(AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);

        float centerX = surfaceWidth / 2f * (1 - progress);
        float centerY = surfaceHeight / 2f * (1 - progress);

        Path path = new Path();
        // The insets shrink with progress. For an 800 by 600 surface at progress 0.5, the bounds
        // are 200, 150, 600, 450.
        RectF bounds = new RectF(centerX, centerY, surfaceWidth - centerX, surfaceHeight - centerY);
        path.addOval(bounds, Path.Direction.CW);
        path.close();

        this.fromSlide.clearClipPaths();
        // INTERSECT limits drawing to inside the oval. At progress 1, clipSlide clears the clips
        // instead.
        clipSlide(this.fromSlide, progress, path, Region.Op.INTERSECT);

        return progress == 1;
    }

    @Override
    public final boolean keepsToSlide() {
        return true;
    }

    @Override
    public final boolean keepsFromSlide() {
        return true;
    }
}
