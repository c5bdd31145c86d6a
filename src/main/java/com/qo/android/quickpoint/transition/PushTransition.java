/*
 * Moves both slides together by setting paired scale values on them. The value of effect.d() is
 * read on every frame, with 5 used when it is null, and it selects the axis and the sign.
 * Directions 4 and 6 give the to slide alpha + 0.5 and the from slide alpha - 0.5. Directions 5
 * and 7 give them 0.5 - alpha and 1.5 - alpha.
 */
package com.qo.android.quickpoint.transition;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Push;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class PushTransition extends SlideTransition
{
    private final Push effect;
    
    public PushTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        this.effect = (Push) effect;
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        
        int d = 5;
        if (effect.d() != null)
            d = effect.d();
        // Example: direction 5 at alpha 0.25 gives the to slide 0.25 and the from slide 1.25. In
        // every branch the two values differ by exactly 1. Other directions set nothing.
        if (d == 4)
        {
            toSlide.setScaleY(Float.valueOf(alpha + 0.5f));
            fromSlide.setScaleY(Float.valueOf(alpha - 0.5f));
        }
        else if (d == 5)
        {
            toSlide.setScaleX(Float.valueOf(0.5f - alpha));
            fromSlide.setScaleX(Float.valueOf(1.5f - alpha));
        }
        else if (d == 6)
        {
            toSlide.setScaleX(Float.valueOf(alpha + 0.5f));
            fromSlide.setScaleX(Float.valueOf(alpha - 0.5f));
        }
        else if (d == 7)
        {
            toSlide.setScaleY(Float.valueOf(0.5f - alpha));
            fromSlide.setScaleY(Float.valueOf(1.5f - alpha));
        }
        
        return (alpha == 1);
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
