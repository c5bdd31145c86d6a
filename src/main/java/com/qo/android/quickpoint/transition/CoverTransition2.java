/*
 * Runs a cover effect only by setting scale values on the incoming slide, with no clipping. The
 * constructor takes the value of d() from the effect, or 5 when it is null. render turns that
 * value into values derived from progress. Directions 4, 6 and 2 use alpha + 0.5 on their axes,
 * directions 5, 7 and 1 use 0.5 - alpha, and directions 0 and 3 mix the two. keepsFromSlide
 * returns false, so only the to slide is marked as kept.
 */
package com.qo.android.quickpoint.transition;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

public final class CoverTransition2 extends SlideTransition
{
    private Integer direction;
    
    public CoverTransition2(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        
        final TransitionWithDirection twd = (TransitionWithDirection) effect;
        direction = twd.d();
        if (direction == null)
        {
            direction = 5;
        }
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        boolean isFinished = false;
        final float alpha = getProgress(currentTime);
        // With no to slide there is nothing to scale, so render reports the transition as done at
        // once.
        if (toSlide == null)
        {
            isFinished = true;
        }
        else
        {
            // Each direction sets one axis or both. A direction outside 0 to 7 sets neither.
            // Example: direction 5 at alpha 0.25 passes 0.25 to setScaleX, and at alpha 1 it
            // passes -0.5.
            if (direction == 4)
            {
                toSlide.setScaleY(Float.valueOf(alpha + 0.5f));
            }
            else if (direction == 5)
            {
                toSlide.setScaleX(Float.valueOf(0.5f - alpha));
            }
            else if (direction == 6)
            {
                toSlide.setScaleX(Float.valueOf(alpha + 0.5f));
            }
            else if (direction == 7)
            {
                toSlide.setScaleY(Float.valueOf(0.5f - alpha));
            }
            else if (direction == 0)
            {
                toSlide.setScaleY(Float.valueOf(alpha + 0.5f));
                toSlide.setScaleX(Float.valueOf(0.5f - alpha));
            }
            else if (direction == 1)
            {
                toSlide.setScaleX(Float.valueOf(0.5f - alpha));
                toSlide.setScaleY(Float.valueOf(0.5f - alpha));
            }
            else if (direction == 2)
            {
                toSlide.setScaleX(Float.valueOf(alpha + 0.5f));
                toSlide.setScaleY(Float.valueOf(alpha + 0.5f));
            }
            else if (direction == 3)
            {
                toSlide.setScaleY(Float.valueOf(0.5f - alpha));
                toSlide.setScaleX(Float.valueOf(alpha + 0.5f));
            }
            
            // The transition is finished only when progress equals exactly 1.
            isFinished = (alpha == 1);
        }
        return isFinished;
    }
    
    @Override
    public boolean keepsFromSlide()
    {
        // This is the only transition here that returns false, so the from slide is not kept.
        return false;
    }
    
    @Override
    public boolean keepsToSlide()
    {
        return true;
    }
}
