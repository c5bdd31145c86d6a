/*
 * Clips the outgoing slide to a rectangle that grows away from one edge. The edge is chosen by the
 * value of d(), or 5 when it is null. Each frame rebuilds the rectangle from alpha, clears earlier
 * clips and applies it with INTERSECT.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

public final class WipeTransition extends SlideTransition
{
    /**
     * The constructor sets this once and never leaves it null.
     */
    private Integer direction;
    
    public WipeTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        
        final TransitionWithDirection wipe = (TransitionWithDirection) effect;
        direction = wipe.d();
        if (direction == null)
            direction = 5;
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        final Path path = new Path();
        
        // Direction 4 grows downward from the top, 6 rightward from the left, 5 leftward from the
        // right edge and 7 upward from the bottom. Example: width 800 at alpha 0.25 under
        // direction 5 starts the rectangle at x = 600.
        switch (direction)
        {
            case 4:
                path.moveTo(0, 0);
                // Height alpha × slideHeight, so the rectangle is empty at 0 and covers the full
                // slide at 1.
                path.addRect(0, 0, slideWidth, alpha * slideHeight, Path.Direction.CW);
                break;
            case 5:
                path.moveTo(slideWidth - alpha * slideWidth, 0);
                path.addRect(slideWidth - alpha * slideWidth, 0, slideWidth + alpha * slideWidth, slideHeight, Path.Direction.CW);
                break;
            case 6:
                path.moveTo(0, 0);
                path.addRect(0, 0, slideWidth * alpha, slideHeight, Path.Direction.CW);
                break;
            case 7:
                // The top edge moves up from the bottom. Height 600 at alpha 0.5 puts it at y =
                // 300.
                path.moveTo(0, slideHeight - alpha * slideHeight);
                path.addRect(0, slideHeight - alpha * slideHeight, slideWidth, slideHeight + alpha * slideHeight, Path.Direction.CW);
                break;
        }
        path.close();
        
        fromSlide.clearClipPaths();
        clipSlide(fromSlide, alpha, path, Region.Op.INTERSECT);
        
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
