/*
 * Draws a box transition by clipping one slide to a rectangular frame whose inner opening changes
 * with progress. The constructor takes the value of d() from the effect, or 9 when it is null.
 * render uses that value to choose the clipped slide and the way the inset moves. With direction 8
 * the from slide is clipped and the inset grows from 0 to half the slide. With any other direction
 * the to slide is clipped and the inset shrinks from half the slide to 0. keepsFromSlide uses the
 * same value.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

public final class BoxTransition extends SlideTransition
{
    /**
     * The constructor sets this once and never leaves it null, so the == comparisons in render can
     * unbox it.
     */
    private Integer direction;
    
    public BoxTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        
        TransitionWithDirection boxE = (TransitionWithDirection) effect;
        direction = boxE.d();
        if (direction == null)
            direction = 9;
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        
        // Inset of the inner rectangle from each side. For a slide 800 wide at alpha 0.25,
        // direction 8 gives 100 and any other direction gives 300.
        float xOffset;
        if (direction == 8)
            xOffset = slideWidth / 2 * alpha;
        else
            xOffset = slideWidth / 2 * (1 - alpha);
        float yOffset;
        if (direction == 8)
            yOffset = slideHeight / 2 * alpha;
        else
            yOffset = slideHeight / 2 * (1 - alpha);
        
        AbstractSlide slide;
        if (direction == 8)
        {
            slide = fromSlide;
        }
        else
        {
            slide = toSlide;
        }
        
        // The outer path covers the whole slide. It is intersected first and the inner rectangle
        // is then subtracted, so only a frame whose width is the inset stays.
        Path outPath = new Path();
        outPath.moveTo(0, 0);
        outPath.lineTo(slideWidth, 0);
        outPath.lineTo(slideWidth, slideHeight);
        outPath.lineTo(0, slideHeight);
        outPath.lineTo(0, 0);
        outPath.close();
        
        Path path = new Path();
        path.moveTo(xOffset, yOffset);
        path.lineTo(slideWidth - xOffset, yOffset);
        path.lineTo(slideWidth - xOffset, slideHeight - yOffset);
        path.lineTo(xOffset, slideHeight - yOffset);
        path.lineTo(xOffset, yOffset);
        path.close();
        
        slide.clearClipPaths();
        clipSlide(slide, alpha, outPath, Region.Op.INTERSECT);
        clipSlide(slide, alpha, path, Region.Op.DIFFERENCE);
        
        // The transition is finished only when progress equals exactly 1.
        return alpha == 1;
    }
    
    @Override
    public boolean keepsFromSlide()
    {
        // The from slide is kept only for direction 8, which is the case where render clips it.
        return direction == 8;
    }
    
    @Override
    public boolean keepsToSlide()
    {
        return true;
    }
}
