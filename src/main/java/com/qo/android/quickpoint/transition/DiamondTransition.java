/*
 * Clips the outgoing slide to a diamond that grows from the centre until its edges pass through
 * the slide's corners.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class DiamondTransition extends SlideTransition {
    public DiamondTransition(AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);

        // The insets fall from half the size at progress 0 to 0 at progress 1.
        float centerX = surfaceWidth / 2f * (1f - progress);
        float centerY = surfaceHeight / 2f * (1f - progress);

        Path path = new Path();
        // At progress 0 all four vertices meet at the centre. At 1 they sit at (w/2, 1.5h), (-w/2,
        // h/2), (w/2, -h/2) and (1.5w, h/2), so the left-to-bottom edge crosses (0, h).
        path.moveTo(surfaceWidth / 2f, (float) (surfaceHeight * 1.5 - 2f * centerY));
        path.lineTo(-surfaceWidth / 2f + 2f * centerX, surfaceHeight / 2f);
        path.lineTo(surfaceWidth / 2f, -surfaceHeight / 2f + 2f * centerY);
        path.lineTo((float) (1.5 * surfaceWidth) - 2f * centerX, surfaceHeight / 2f);
        path.lineTo(surfaceWidth / 2f, (float) (surfaceHeight * 1.5 - 2f * centerY));
        path.close();

        this.fromSlide.clearClipPaths();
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
