/*
 * Each frame builds a clip from six growing strips and intersects the outgoing slide's drawing
 * with it until progress reaches 1.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Blinds;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class BlindsTransition extends SlideTransition {
    private final Blinds blinds;

    public BlindsTransition(TransitionEffect effect, AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
        this.blinds = (Blinds) effect;
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);
        Path path = new Path();

        // A missing direction falls back to 10. Any value other than 10 or 11 adds no strips and
        // leaves the path empty.
        int direction = blinds.d() != null ? blinds.d() : 10;
        if (direction == 10) { // Horizontal
            // Integer division truncates: 800 / 6 = 133, so the six strips span only 798 pixels.
            int stripHeight = (int) surfaceHeight / 6;
            for (int n = 0; n < 6; n++) {
                path.moveTo(0, n * stripHeight);
                // Strip n covers n*h to (n+progress)*h. With h = 133 and progress 0.5, strip 2
                // spans 266 to 332.5, the top half of its band.
                path.addRect(0, n * stripHeight, surfaceWidth, (n + progress) * stripHeight, Path.Direction.CW);
            }
        } else if (direction == 11) { // Vertical
            int stripWidth = (int) surfaceWidth / 6;
            for (int n = 0; n < 6; n++) {
                path.moveTo(n * stripWidth, 0);
                path.addRect(n * stripWidth, 0, (n + progress) * stripWidth, surfaceHeight, Path.Direction.CW);
            }
        }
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
