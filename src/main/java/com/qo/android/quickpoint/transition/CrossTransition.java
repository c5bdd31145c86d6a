/*
 * Clips the outgoing slide to a plus-shaped region that grows out of the slide centre as progress
 * rises. Each frame rebuilds the twelve-corner outline from x and y, clears earlier clips and
 * applies the outline with INTERSECT.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class CrossTransition extends SlideTransition
{
    
    public CrossTransition(AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        
        // Insets of the centre cell. At alpha 0 both are half the slide, so every vertex meets at
        // the centre and the region is empty. At alpha 1 both are 0.
        final float x = slideWidth / 2 * (1 - alpha);
        final float y = slideHeight / 2 * (1 - alpha);
        
        // These are the twelve corners of a plus sign. Its centre cell runs from (x, y) to (W - x,
        // H - y), and each arm extends outward by that cell's own height or width. Example: an
        // 800×600 slide at alpha 0.5 gives x = 200 and y = 150, a 400×300 centre cell and a top
        // arm from y = -150 to 150.
        final Path triangle = new Path();
        triangle.moveTo(x, y);
        triangle.lineTo(x, -slideHeight + 3 * y);
        triangle.lineTo(slideWidth - x, -slideHeight + 3 * y);
        triangle.lineTo(slideWidth - x, y);
        triangle.lineTo(slideWidth * 2 - 3 * x, y);
        triangle.lineTo(slideWidth * 2 - 3 * x, slideHeight - y);
        triangle.lineTo(slideWidth - x, slideHeight - y);
        triangle.lineTo(slideWidth - x, slideHeight * 2 - 3 * y);
        triangle.lineTo(x, slideHeight * 2 - 3 * y);
        triangle.lineTo(x, slideHeight - y);
        triangle.lineTo(-slideWidth + 3 * x, slideHeight - y);
        triangle.lineTo(-slideWidth + 3 * x, y);
        triangle.lineTo(x, y);
        triangle.close();
        
        fromSlide.clearClipPaths();
        // INTERSECT keeps the from slide visible only inside the cross.
        clipSlide(fromSlide, alpha, triangle, Region.Op.INTERSECT);
        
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
