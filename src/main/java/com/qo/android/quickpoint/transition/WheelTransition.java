/*
 * Clips the outgoing slide to a set of pie wedges centred on the slide, one per spoke, which all
 * widen together as progress rises. The spoke count comes from wheel.c(), and the constructor
 * divides 360 degrees evenly among the spokes. Each frame adds a wedge of spokeSpan × alpha
 * degrees. It starts at that spoke's angle from the matching table for 1, 2, 3, 4 or 8 spokes, or
 * for other counts at -90 plus a multiple of spokeSpan. At alpha 1 the wedges together cover the
 * whole circle.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.Wheel;

import com.qo.logger.Logger2;

public final class WheelTransition extends SlideTransition
{
    /**
     * Degrees per spoke, 360 / c(). Three spokes give 120 and eight give 45.
     */
    private final int           spokeSpan;
    private final Wheel         wheel;
    /**
     * Start angles use Android arc degrees, where -90 points straight up and angles increase
     * clockwise. Entry k is where spoke k + 1 begins.
     */
    private static int[]        oneSpokeAngles    = { -90 };
    private static int[]        twoSpokeAngles    = { -90, 90 };
    private static int[]        threeSpokeAngles  = { -90, 30, 150 };
    private static int[]        fourSpokeAngles   = { -90, 0, 90, 180 };
    private static int[]        eightSpokeAngles  = { -90, -45, 0, 45, 90, 135, 180, 225, 270, 315, 360 };
    
    public WheelTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, String slideId)
    {
        super(fromSlide, toSlide, slideId);
        
        wheel = (Wheel) effect;
        spokeSpan = 360 / wheel.c();
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        boolean isFinished = false;
        
        final float alpha = getProgress(currentTime);
        
        final float originX = slideWidth / 2;
        final float originY = slideHeight / 2;
        // Half the diagonal, so the circle reaches every corner of the slide.
        final float radius = (float) (Math.hypot(slideWidth, slideHeight) / 2);
        final RectF arcRect = new RectF(originX - radius, originY - radius, originX + radius, originY + radius);
        
        final Path erasePath = new Path();

        for (int i = 1; i <= wheel.c(); i++)
        {
            // Each wedge is its own contour. moveTo goes to the centre, and arcTo then adds a line
            // out to the arc start and the arc itself. Filling closes the contour back to the
            // centre, which makes it a pie slice.
            erasePath.moveTo(originX, originY);
            int index = i;

            if (i <= 0 || i > wheel.c())
            {
                Logger2.debug("Transition effect Wheel: invalid spoke number: " + i + ". Spokes must be in the range from 0 up to 8 inclusive.");
                index = 1;
            }
            // Converts the 1-based spoke number into a table index.
            index -= 1;
            int arc;
            switch (wheel.c())
            {
                case 1:
                {
                    arc = oneSpokeAngles[index];
                    break;
                }
                case 2:
                {
                    arc = twoSpokeAngles[index];
                    break;
                }
                case 3:
                {
                    arc = threeSpokeAngles[index];
                    break;
                }
                case 4:
                {
                    arc = fourSpokeAngles[index];
                    break;
                }
                case 8:
                {
                    arc = eightSpokeAngles[index];
                    break;
                }
                default:
                {
                    Logger2.debug("Transition effect Wheel: invalid spoke number: " + index);
                    // Counts without a table spread the start angles evenly from -90. Example: 6
                    // spokes give a spokeSpan of 60, so index 2 starts at 30.
                    arc = oneSpokeAngles[0] + index * spokeSpan;
                    break;
                }
            }
            
            // The sweep grows linearly with progress. With 4 spokes at alpha 0.5, each wedge
            // covers 45 of its 90 degrees.
            erasePath.arcTo(arcRect, arc, spokeSpan * alpha);
        }
        
        erasePath.close();
        
        fromSlide.clearClipPaths();
        // INTERSECT keeps the from slide visible only inside the wedges.
        clipSlide(fromSlide, alpha, erasePath, Region.Op.INTERSECT);
        
        isFinished = (alpha == 1);
        
        return isFinished;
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
