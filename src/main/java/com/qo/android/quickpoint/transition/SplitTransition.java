/*
 * Clips the outgoing slide to bands that grow along one axis, using values from the Split effect's
 * c() and d() on every frame. The string "vert" selects vertical bands, coded 11. "horz", null or
 * any other string selects horizontal bands, coded 10. With direction 8, two bands grow inward
 * from opposite edges. With any other direction, including the default 9, one band grows outward
 * from the centre line. At alpha 1 both shapes cover the whole slide.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Split;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class SplitTransition extends SlideTransition
{
    private final Split split;
    
    public SplitTransition(final TransitionEffect effect, final AbstractSlide fromSlide, final AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        split = (Split) effect;
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        
        final Path erasePath = new Path();
        final String orientationValue = split.c();
        int orientation;
        // Calling equals on the literal means a null from c() is simply not matched.
        if ("vert".equals(orientationValue))
        {
            orientation = 11;
        }
        else if ("horz".equals(orientationValue))
        {
            orientation = 10;
        }
        else
        {
            orientation = 10;
        }
        int direction = 9;
        if (split.d() != null)
            direction = split.d();
        switch (orientation)
        {
            case 10:
                // horizontal-ization
                final float rectHorizontal = slideHeight / 2 * alpha;
                if (direction == 8)
                {
                    erasePath.addRect(0, 0, slideWidth, rectHorizontal, Path.Direction.CW);
                    erasePath.addRect(0, slideHeight / 2 * (2 - alpha), slideWidth, slideHeight, Path.Direction.CW);
                }
                else
                {
                    erasePath.moveTo(0, slideHeight / 2 - rectHorizontal);
                    erasePath.addRect(0, slideHeight / 2 - rectHorizontal, slideWidth, slideHeight / 2 + rectHorizontal, Path.Direction.CW);
                }
                break;
            case 11:
                // vertical-zation
                final float rectVertical = slideWidth / 2 * alpha;
                if (direction == 8)
                {
                    erasePath.addRect(0, 0, rectVertical, slideHeight, Path.Direction.CW);
                    erasePath.addRect((slideWidth / 2) * (2 - alpha), 0, slideWidth, slideHeight, Path.Direction.CW);
                }
                else
                {
                    erasePath.moveTo(slideWidth / 2 - rectVertical, 0);
                    erasePath.addRect(slideWidth / 2 - rectVertical, 0, slideWidth / 2 + rectVertical, slideHeight, Path.Direction.CW);
                }
                break;
        }
        
        erasePath.close();
        
        fromSlide.clearClipPaths();
        // INTERSECT keeps the from slide visible only inside the bands.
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
