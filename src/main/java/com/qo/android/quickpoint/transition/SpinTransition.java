/*
 * Animates the outgoing slide only through values passed to its setters on each frame, with no
 * clipping. Both scale axes are fixed at 0.5, the offset is 360 × (1 - alpha), and scale and
 * weight both equal progress.
 */
package com.qo.android.quickpoint.transition;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class SpinTransition extends SlideTransition
{
    public SpinTransition(AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
    }

    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        
        fromSlide.setScaleX(Float.valueOf(0.5f));
        fromSlide.setScaleY(Float.valueOf(0.5f));
        
        // Example: alpha 0.25 gives an offset of 270, and the offset reaches 0 when alpha is 1.
        fromSlide.setOffset(360 * (1 - alpha));
        
        fromSlide.setScale(alpha);
        fromSlide.setWeight(alpha);
        
        // The transition is finished only when progress equals exactly 1.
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
