/*
 * Clips the outgoing slide to a pie wedge centred on the slide. The wedge is symmetric about
 * straight up and opens to 2 × 180 × alpha degrees, so it is empty at alpha 0 and a full circle at
 * alpha 1.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ClockTransition extends SlideTransition
{
    public ClockTransition(AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        
        final float originX = slideWidth / 2;
        final float originY = slideHeight / 2;
        // Half the diagonal, so the circle around the centre reaches all four corners.
        final float radius = (float) (Math.hypot(slideWidth, slideHeight) / 2);
        final RectF arcRect = new RectF(originX - radius, originY - radius, originX + radius, originY + radius);
        final float angel = 180 * alpha;
        
        final Path erasePath = new Path();
        erasePath.moveTo(originX, originY);
        // The arc starts at -(90 + angle) and sweeps 2 × angle. At alpha 0.5 it runs from -180 to
        // 0, which is the upper half in Android's clockwise arc angles.
        erasePath.arcTo(arcRect, -(90 + angel), angel * 2);
        erasePath.close();
        
        fromSlide.clearClipPaths();
        clipSlide(fromSlide, alpha, erasePath, Region.Op.INTERSECT);
        
        return alpha == 1;
    }
    
    @Override
    public boolean keepsFromSlide()
    {
        return true;
    }
    
    @Override
    public boolean keepsToSlide()
    {
        return true;
    }
}
